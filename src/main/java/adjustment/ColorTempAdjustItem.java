package adjustment;

import adjust.AdjustItem;

/**
 * Makes the photo colder (below 0) or warmer (above 0); 0 keeps it as it is.
 */
public class ColorTempAdjustItem extends AdjustItem {

    public ColorTempAdjustItem() {
        super("color_temperature", 0, -1f, 1f, 0f);
    }
}
