package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "epsilon" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class EpsilonFilterItem extends GlitchFilter {
    public EpsilonFilterItem(Context context, int thumbResId) {
        super("epsilon", thumbResId, 50);
    }
}
