package adjustment;

import adjust.AdjustItem;

/**
 * Scales the colour saturation: 0 is grey, 1 keeps the photo as it is, 2 doubles it.
 */
public class SaturationAdjustItem extends AdjustItem {

    public SaturationAdjustItem() {
        super("saturation", 0, 0f, 2f, 1f);
    }
}
