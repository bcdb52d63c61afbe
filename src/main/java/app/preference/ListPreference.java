/*
 * Binds a choice list to an int index stored under one key in a named SharedPreferences file, and
 * shows the chosen option as the summary. Reads default to 0, and indexes wrap modulo the option
 * count.
 */
package app.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.camera.util.DialogStyles;

import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.lb.library.DebugConfig;

import hd.photo.video.selfie.camera.R;

import java.util.Arrays;

public class ListPreference extends PreferenceItem {

    private String prefsName;
    private String prefsKey;
    private String title;
    private String[] options;

    public ListPreference(PreferenceItemView preferenceView, String prefsName, String prefsKey, String[] options) {
        super(preferenceView);
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.options = options;
    }

    /**
     * Falls back to 0 when the key is missing or getInt throws, for example because the key holds
     * a value of another type.
     */
    private int readIndex() {
        SharedPreferences sharedPreferences = preferenceView.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            try {
                return sharedPreferences.getInt(prefsKey, 0);
            } catch (Exception e) {
                DebugConfig.logException("ListPreference", e);
            }
        }
        return 0;
    }

    @Override
    public String getValue() {
        // Stored indexes wrap: a stored 4 with three options shows options[1].
        return options[readIndex() % options.length];
    }

    @Override
    public void onClick() {
        CommenMaterialListDialog.Builder builder = DialogStyles.styleListDialog(preferenceView.getContext());
        builder.title = title;
        builder.items = Arrays.asList(options);
        // autoDismiss is off, so picking the entry that is already selected leaves the dialog
        // open. Only a different entry closes all dialogs, saves the choice and notifies the view.
        builder.autoDismiss = false;
        builder.selectedIndex = readIndex();
        builder.onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (position != readIndex()) {
                    CommenBaseDialog.dismissAll();
                    setValue(position);
                    preferenceView.notifyPreferenceChanged(position);
                }
            }
        };
        builder.negativeText = preferenceView.getResources().getString(R.string.cancel);
        // The cast requires the view's context to be an Activity.
        CommenMaterialListDialog.showCommenListDialog((Activity) preferenceView.getContext(), builder);
    }

    @Override
    public void resetToDefault() {
        setValue(0);
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    @Override
    public void setValue(Object value) {
        // Values that are not Integer are ignored. The index wraps as in getValue, is saved
        // asynchronously through apply(), and is shown in the summary.
        if (value instanceof Integer) {
            int index = ((Integer) value) % options.length;
            SharedPreferences sharedPreferences = preferenceView.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putInt(prefsKey, index).apply();
            }
            setSummary(options[index]);
        }
    }
}
