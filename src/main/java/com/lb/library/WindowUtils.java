package com.lb.library;

import android.app.Activity;

/**
 * The full-screen window of the camera, start and main screens: content behind a transparent
 * status bar with light icons (SystemBarUtils.setup).
 */
public class WindowUtils {

    public static void setup(Activity activity) {
        SystemBarUtils.setup(activity, false);
    }
}
