package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "mu" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class MuFilterItem extends GlitchFilter {
    public MuFilterItem(Context context, int thumbResId) {
        super("mu", thumbResId, 50);
    }
}
