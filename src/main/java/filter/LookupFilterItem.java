package filter;

import android.content.Context;

import adjust.AdjustItem;

/**
 * A colour filter given by a lookup-table image (a drawable resource, also shown as its
 * thumbnail). The renderer maps each colour of the photo through the table.
 */
public class LookupFilterItem extends AdjustItem {

    private final int lookupResId;

    public LookupFilterItem(Context context, String name, int lookupResId) {
        super(name, lookupResId);
        this.lookupResId = lookupResId;
    }

    public int getLookupResId() {
        return lookupResId;
    }
}
