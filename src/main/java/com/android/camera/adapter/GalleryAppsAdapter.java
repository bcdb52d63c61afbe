/*
 * Shows app entries as icon buttons inside a dialog. Tapping a button always dismisses the dialog.
 * If the app is installed and the dialog's checkbox is ticked, the tap also saves that app's
 * package name in default shared preferences under APP_PACKAGENAME. The list, activity and dialog
 * come from the caller, and the dialog must contain a view with id checkbox.
 */
package com.android.camera.adapter;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.camera.activity.GalleryActivity;
import com.android.camera.entity.AppEntity;
import com.android.camera.helper.AppInstallChecker;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import java.util.List;

/**
 * The adapter for App list
 */
public final class GalleryAppsAdapter extends BaseAdapter {
    /**
     * Raw list whose elements must be AppEntity, because getEntity casts without checking and any
     * other type fails with ClassCastException.
     */
    private List apps;
    GalleryActivity activity;
    Dialog dialog;

    public GalleryAppsAdapter(List apps, GalleryActivity activity, Dialog dialog) {
        this.apps = apps;
        this.activity = activity;
        this.dialog = dialog;
    }

    private AppEntity getEntity(int i) {
        return (AppEntity) this.apps.get(i);
    }

    @Override
    public final int getCount() {
        return this.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when entries move.
        return (long) position;
    }

    @Override
    public final View getView(int i, View v, ViewGroup parent) {
        final AppEntity entity = getEntity(i);
        // A new Button is built on every call, and the recycled view v is not reused.
        Button button = new Button(activity);
        Drawable d = entity.getIcon();
        int iconSize = DensityUtil.dp2px(activity, 60.0f);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to the 60
        // dp square before the icon is placed above the text.
        d.setBounds(0, 0, iconSize, iconSize);
        button.setCompoundDrawables(null, d, null, null);
        button.setText(entity.getName());
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 14 sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        button.setTextColor(Color.BLACK);
        button.setBackgroundResource(R.drawable.btn_selector1);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
                dialog.dismiss();
                // Nothing is stored unless both conditions hold, even though the dialog has
                // already closed.
                if (AppInstallChecker.isInstalled(entity.getPackageName(), activity) && checkbox.isChecked()) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putString("APP_PACKAGENAME", entity.getPackageName());
                    // apply writes in the background, so the click handler does not wait for the
                    // disk.
                    editor.apply();
                }
            }
        });
        return button;
    }
}
