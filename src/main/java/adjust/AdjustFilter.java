package adjust;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole set of adjustments (brightness, contrast, ...) applied to a photo at once, one item
 * per adjustment.
 */
public class AdjustFilter extends AdjustItem {

    private final List<AdjustItem> items;

    public AdjustFilter(List<AdjustItem> items) {
        this.items = items == null ? new ArrayList<AdjustItem>() : items;
    }

    public List<AdjustItem> getItems() {
        return items;
    }

    public List<AdjustItem> getAdjustItems() {
        return items;
    }

    public List<AdjustItem> getFilters() {
        return items;
    }
}
