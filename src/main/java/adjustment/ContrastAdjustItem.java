package adjustment;

import adjust.AdjustItem;

/**
 * Scales the distance of each colour from mid grey: below 1 flattens, above 1 strengthens; 1 keeps the photo as it is.
 */
public class ContrastAdjustItem extends AdjustItem {

    public ContrastAdjustItem() {
        super("contrast", 0, 0f, 2f, 1f);
    }
}
