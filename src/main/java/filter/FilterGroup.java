package filter;

import java.util.List;

import adjust.AdjustFilter;
import adjust.AdjustItem;

/**
 * The adjustments of the single-photo filter tool, rendered in list order. Each slot holds one
 * adjustment; the last slots are kept for the chosen filter and glitch and are swapped by
 * {@link #replaceFilter(int, AdjustItem)}.
 */
public class FilterGroup extends AdjustFilter {

    public FilterGroup(List<AdjustItem> items) {
        super(items);
    }

    public void replaceFilter(int index, AdjustItem item) {
        getItems().set(index, item);
    }
}
