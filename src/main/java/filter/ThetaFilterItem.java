package filter;

import android.content.Context;

/**
 * The "theta" colour filter of the filter list.
 */
public class ThetaFilterItem extends LookupFilterItem {
    public ThetaFilterItem(Context context, int lookupResId) {
        super(context, "theta", lookupResId);
    }
}
