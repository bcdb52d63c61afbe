package adjustment;

import adjust.AdjustItem;

/**
 * Makes the photo darker (below 0) or brighter (above 0); 0 keeps it as it is.
 */
public class BrightnessAdjustItem extends AdjustItem {

    public BrightnessAdjustItem() {
        super("brightness", 0, -1f, 1f, 0f);
    }
}
