package filter;

import android.content.Context;

/**
 * The "kappa" colour filter of the filter list.
 */
public class KappaFilterItem extends LookupFilterItem {
    public KappaFilterItem(Context context, int lookupResId) {
        super(context, "kappa", lookupResId);
    }
}
