package filter;

import android.content.Context;

/**
 * The "mu" colour filter of the filter list.
 */
public class MuFilterItem extends LookupFilterItem {
    public MuFilterItem(Context context, int lookupResId) {
        super(context, "mu", lookupResId);
    }
}
