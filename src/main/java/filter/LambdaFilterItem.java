package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "lambda" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class LambdaFilterItem extends GlitchFilter {
    public LambdaFilterItem(Context context, int thumbResId) {
        super("lambda", thumbResId, 50);
    }
}
