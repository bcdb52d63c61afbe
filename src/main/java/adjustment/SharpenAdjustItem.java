package adjustment;

import adjust.AdjustItem;

/**
 * Blurs (below 0) or sharpens (above 0) the edges; 0 keeps the photo as it is.
 */
public class SharpenAdjustItem extends AdjustItem {

    public SharpenAdjustItem() {
        super("sharpen", 0, -4f, 4f, 0f);
    }
}
