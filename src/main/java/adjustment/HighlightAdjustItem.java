package adjustment;

import adjust.AdjustItem;

/**
 * Darkens (below 0) or brightens (above 0) the highlights only; 0 keeps them as they are.
 */
public class HighlightAdjustItem extends AdjustItem {
    public HighlightAdjustItem() {
        super("highlight", 0, -1f, 1f, 0f);
    }
}
