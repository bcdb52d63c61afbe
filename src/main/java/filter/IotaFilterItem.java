package filter;

import android.content.Context;

/**
 * The "iota" colour filter of the filter list.
 */
public class IotaFilterItem extends LookupFilterItem {
    public IotaFilterItem(Context context, int lookupResId) {
        super(context, "iota", lookupResId);
    }
}
