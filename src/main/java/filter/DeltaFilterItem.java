package filter;

import android.content.Context;

/**
 * The "delta" colour filter of the filter list.
 */
public class DeltaFilterItem extends LookupFilterItem {
    public DeltaFilterItem(Context context, int lookupResId) {
        super(context, "delta", lookupResId);
    }
}
