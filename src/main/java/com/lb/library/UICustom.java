package com.lb.library;

import android.app.Activity;

/**
 * Window look of the screens that hold an editor container: content behind a transparent status
 * bar, with dark icons when the screen is light.
 */
public class UICustom {

    public static void customUIForContainer(Activity activity, boolean light) {
        SystemBarUtils.setup(activity, light);
    }
}
