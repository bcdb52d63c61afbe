package com.lb.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The gallery screens' status bar helper: fitStatusBarHeight(view) makes the spacer view as tall
 * as the status bar (setting, not adding, so a second call changes nothing);
 * setStatusBarColor(activity, colour) colours the status bar.
 */
public class StatusBarUtil {

    public static void fitStatusBarHeight(View statusBarSpacer) {
        ViewGroup.LayoutParams lp = statusBarSpacer.getLayoutParams();
        int height = ScreenUtil.getStatusBarHeight(statusBarSpacer.getContext());
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        statusBarSpacer.setLayoutParams(lp);
    }

    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
