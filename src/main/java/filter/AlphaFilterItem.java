package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "alpha" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class AlphaFilterItem extends GlitchFilter {
    public AlphaFilterItem(Context context, int thumbResId) {
        super("alpha", thumbResId, 50);
    }
}
