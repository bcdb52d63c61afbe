package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "kappa" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class KappaFilterItem extends GlitchFilter {
    public KappaFilterItem(Context context, int thumbResId) {
        super("kappa", thumbResId, 50);
    }
}
