package com.lb.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Minified name of the gallery screens' status bar helper: a(view) makes the spacer view as tall
 * as the status bar (setting, not adding, so a second call changes nothing); a(activity, colour)
 * colours the status bar.
 */
public class ae {

    public static void a(View statusBarSpacer) {
        ViewGroup.LayoutParams lp = statusBarSpacer.getLayoutParams();
        int height = ScreenUtil.getStatusBarHeight(statusBarSpacer.getContext());
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        statusBarSpacer.setLayoutParams(lp);
    }

    public static void a(Activity activity, int statusBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
