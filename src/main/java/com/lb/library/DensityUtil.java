package com.lb.library;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels with the context's display density. Results are
 * rounded to the nearest pixel (12 dp at density 2.625 is 31.5, which gives 32), so small sizes
 * do not all shrink by one pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Scaled pixels also follow the user's font size setting (scaledDensity). */
    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
