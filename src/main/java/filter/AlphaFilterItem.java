package filter;

import android.content.Context;

/**
 * The "alpha" colour filter of the filter list.
 */
public class AlphaFilterItem extends LookupFilterItem {
    public AlphaFilterItem(Context context, int lookupResId) {
        super(context, "alpha", lookupResId);
    }
}
