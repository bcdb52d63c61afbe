package filter;

import android.content.Context;

/**
 * The "lambda" colour filter of the filter list.
 */
public class LambdaFilterItem extends LookupFilterItem {
    public LambdaFilterItem(Context context, int lookupResId) {
        super(context, "lambda", lookupResId);
    }
}
