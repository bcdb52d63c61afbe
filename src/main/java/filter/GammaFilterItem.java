package filter;

import android.content.Context;

/**
 * The "gamma" colour filter of the filter list.
 */
public class GammaFilterItem extends LookupFilterItem {
    public GammaFilterItem(Context context, int lookupResId) {
        super(context, "gamma", lookupResId);
    }
}
