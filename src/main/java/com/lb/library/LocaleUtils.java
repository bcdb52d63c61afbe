package com.lb.library;

import android.content.Context;
import android.view.View;

/**
 * Whether the context's layout runs right to left (Arabic, Hebrew, ...).
 */
public class LocaleUtils {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
