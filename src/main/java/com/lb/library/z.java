package com.lb.library;

import android.content.Context;

/**
 * Minified name of the screen size helper the gallery dialogs use: c is the width, d the height
 * of the app's display area in pixels.
 */
public class z {

    public static int c(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int d(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }
}
