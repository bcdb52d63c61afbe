package filter;

import android.content.Context;

/**
 * The "beta" colour filter of the filter list.
 */
public class BetaFilterItem extends LookupFilterItem {
    public BetaFilterItem(Context context, int lookupResId) {
        super(context, "beta", lookupResId);
    }
}
