package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "gamma" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class GammaFilterItem extends GlitchFilter {
    public GammaFilterItem(Context context, int thumbResId) {
        super("gamma", thumbResId, 50);
    }
}
