package filter;

import android.content.Context;

/**
 * The "zeta" colour filter of the filter list.
 */
public class ZetaFilterItem extends LookupFilterItem {
    public ZetaFilterItem(Context context, int lookupResId) {
        super(context, "zeta", lookupResId);
    }
}
