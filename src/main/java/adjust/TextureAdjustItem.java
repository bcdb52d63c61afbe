package adjust;

import android.content.Context;

/**
 * Overlays a paper-like texture; 0 is none, 1 the strongest. The context the editor passes is not
 * kept.
 */
public class TextureAdjustItem extends AdjustItem {
    public TextureAdjustItem(Context context) {
        super("texture", 0, 0f, 1f, 0f);
    }
}
