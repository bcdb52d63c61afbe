package adjustment;

import adjust.AdjustItem;

/**
 * Darkens the corners towards the centre; 0 is no vignette, 1 the strongest.
 */
public class VignetteAdjustItem extends AdjustItem {

    public VignetteAdjustItem() {
        super("vignette", 0, 0f, 1f, 0f);
    }
}
