package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "theta" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class ThetaFilterItem extends GlitchFilter {
    public ThetaFilterItem(Context context, int thumbResId) {
        super("theta", thumbResId, 50);
    }
}
