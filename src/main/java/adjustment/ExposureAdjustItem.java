package adjustment;

import adjust.AdjustItem;

/**
 * Changes the exposure in stops (each stop doubles or halves the light); 0 keeps the photo as it is.
 */
public class ExposureAdjustItem extends AdjustItem {

    public ExposureAdjustItem() {
        super("exposure", 0, -2f, 2f, 0f);
    }
}
