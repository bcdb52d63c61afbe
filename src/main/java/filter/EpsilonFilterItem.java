package filter;

import android.content.Context;

/**
 * The "epsilon" colour filter of the filter list.
 */
public class EpsilonFilterItem extends LookupFilterItem {
    public EpsilonFilterItem(Context context, int lookupResId) {
        super(context, "epsilon", lookupResId);
    }
}
