package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "eta" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class EtaFilterItem extends GlitchFilter {
    public EtaFilterItem(Context context, int thumbResId) {
        super("eta", thumbResId, 50);
    }
}
