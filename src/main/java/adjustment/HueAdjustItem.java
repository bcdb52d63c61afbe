package adjustment;

import adjust.AdjustItem;

/**
 * Turns every colour round the colour wheel by the chosen angle (0 to 360 degrees, 0 keeps the
 * photo as it is).
 */
public class HueAdjustItem extends AdjustItem {

    public HueAdjustItem() {
        super("hue", 0, 0f, 360f, 0f);
    }
}
