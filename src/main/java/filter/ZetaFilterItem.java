package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "zeta" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class ZetaFilterItem extends GlitchFilter {
    public ZetaFilterItem(Context context, int thumbResId) {
        super("zeta", thumbResId, 50);
    }
}
