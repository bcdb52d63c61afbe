package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "delta" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class DeltaFilterItem extends GlitchFilter {
    public DeltaFilterItem(Context context, int thumbResId) {
        super("delta", thumbResId, 50);
    }
}
