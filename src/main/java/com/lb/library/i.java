package com.lb.library;

import android.content.Context;

/**
 * Minified name of DensityUtil.dp2px, as the gallery base activity calls it.
 */
public class i {

    public static int a(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
