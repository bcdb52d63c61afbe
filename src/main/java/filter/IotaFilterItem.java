package filter;

import android.content.Context;

import glitch.GlitchFilter;

/**
 * The "iota" effect of the glitch list (EditorListUtils.createAdjustments); its strength starts in
 * the middle of the slider.
 */
public class IotaFilterItem extends GlitchFilter {
    public IotaFilterItem(Context context, int thumbResId) {
        super("iota", thumbResId, 50);
    }
}
