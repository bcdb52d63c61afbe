package adjustment;

import adjust.AdjustItem;

/**
 * Darkens (below 0) or lifts (above 0) the shadows only; 0 keeps them as they are.
 */
public class ShadowAdjustItem extends AdjustItem {
    public ShadowAdjustItem() {
        super("shadow", 0, -1f, 1f, 0f);
    }
}
