/*
 * Stores an on/off flag as a boolean in a named SharedPreferences file and mirrors it in the
 * summary text and the select box's selected state. Clicking flips the stored value, saves it and
 * notifies the view.
 */
package app.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.camera.model.ui.preference.PreferenceItemView;
import com.lb.library.DebugConfig;

public class SwitchPreference extends PreferenceItem {

    private String prefsName;
    private String prefsKey;
    private String onText;
    private String offText;
    private boolean defaultValue;

    public SwitchPreference(PreferenceItemView preferenceView, String prefsName, String prefsKey, String onText, String offText, boolean defaultValue) {
        super(preferenceView);
        this.prefsName = prefsName;
        this.prefsKey = prefsKey;
        this.onText = onText;
        this.offText = offText;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns defaultValue when the key is missing or getBoolean throws.
     */
    private boolean readPref() {
        SharedPreferences sharedPreferences = preferenceView.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            try {
                return sharedPreferences.getBoolean(prefsKey, defaultValue);
            } catch (Exception e) {
                DebugConfig.logException("SwitchPreference", e);
            }
        }
        return defaultValue;
    }

    private String pickValue(boolean value) {
        return value ? getOnValue() : getOffValue();
    }

    /**
     * Each label falls back to the other, so when only one text is given it is shown in both
     * states. If both are null the result is null, which hides the text.
     */
    private String getOnValue() {
        return onText != null ? onText : offText;
    }

    private String getOffValue() {
        return offText != null ? offText : onText;
    }

    @Override
    public String getValue() {
        return pickValue(readPref());
    }

    @Override
    public boolean isOn() {
        return readPref();
    }

    @Override
    public void onClick() {
        boolean isOn = !readPref();
        setValue(isOn);
        preferenceView.notifyPreferenceChanged(isOn);
    }

    @Override
    public void resetToDefault() {
        setValue(defaultValue);
    }

    @Override
    public void setValue(Object value) {
        // Values that are not Boolean are ignored. The write uses apply(), but the summary and
        // select box update at once from the passed value rather than from a re-read.
        if (value instanceof Boolean) {
            boolean isOn = (Boolean) value;
            SharedPreferences sharedPreferences = preferenceView.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putBoolean(prefsKey, isOn).apply();
            }
            setSummary(pickValue(isOn));
            preferenceView.getSelectBox().setSelected(isOn);
        }
    }
}
