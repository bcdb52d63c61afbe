package adjustment;

import android.content.Context;

import adjust.AdjustItem;

/**
 * Adds film grain (random noise); 0 is none, 1 the strongest. The noise is generated, so the
 * context the editors pass (as to the texture items) is not kept.
 */
public class GrainAdjustItem extends AdjustItem {

    public GrainAdjustItem(Context context) {
        super("grain", 0, 0f, 1f, 0f);
    }
}
