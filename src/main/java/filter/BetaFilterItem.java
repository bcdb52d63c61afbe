package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "beta" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class BetaFilterItem extends GlitchFilter {
    public BetaFilterItem(Context context, int thumbResId) {
        super("beta", thumbResId, 50);
    }
}
