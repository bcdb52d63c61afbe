package adjustment;

import android.content.Context;

import adjust.AdjustItem;

/**
 * Fades the photo towards a washed-out film look; 0 is none, 1 the strongest. The context the
 * editors pass is not kept.
 */
public class FadeAdjustItem extends AdjustItem {
    public FadeAdjustItem(Context context) {
        super("fade", 0, 0f, 1f, 0f);
    }
}
