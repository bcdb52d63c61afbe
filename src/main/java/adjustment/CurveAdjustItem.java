package adjustment;

import android.content.Context;

import adjust.CurveGpuFilter;

/**
 * The tone curve entry of the adjustment list; the curves start as the identity.
 */
public class CurveAdjustItem extends CurveGpuFilter {
    public CurveAdjustItem(Context context) {
        super();
    }
}
