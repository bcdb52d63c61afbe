package filter;

import android.content.Context;

/**
 * The "eta" colour filter of the filter list.
 */
public class EtaFilterItem extends LookupFilterItem {
    public EtaFilterItem(Context context, int lookupResId) {
        super(context, "eta", lookupResId);
    }
}
