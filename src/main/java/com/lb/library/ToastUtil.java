package com.lb.library;

import android.content.Context;

/**
 * ToastUtils under the name the stitch and puzzle screens import.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void show(Context context, CharSequence text) {
        ToastUtils.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        ToastUtils.show(context, text, duration);
    }
}
