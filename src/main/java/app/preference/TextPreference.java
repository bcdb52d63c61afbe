/*
 * A fixed-text preference row with no stored state; getValue returns textOn, falling back to
 * textOff only when textOn is null.
 */
package app.preference;

import com.prisario.camera.model.ui.preference.PreferenceItemView;

public class TextPreference extends PreferenceItem {

    private String textOn;
    private String textOff;

    public TextPreference(PreferenceItemView preferenceView, String textOn, String textOff) {
        super(preferenceView);
        this.textOn = textOn;
        this.textOff = textOff;
    }

    @Override
    public String getValue() {
        return textOn != null? textOn : textOff;
    }
}
