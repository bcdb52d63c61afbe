package adjust;

import android.content.Context;

/**
 * Blends a texture over the photo; 0 is none, 1 full strength. The texture is chosen by the
 * renderer, so the context the editor passes is not kept.
 */
public class BlendAdjustItem extends AdjustItem {
    public BlendAdjustItem(Context context) {
        super("blend", 0, 0f, 1f, 0f);
    }
}
