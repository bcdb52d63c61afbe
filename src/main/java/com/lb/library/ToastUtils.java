package com.lb.library;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages as Toasts, from any thread: a call off the main thread is posted to it. The
 * optional duration is either Toast.LENGTH_SHORT / LENGTH_LONG or a time in milliseconds; times
 * above 2 s give the long toast, others the short one, as a Toast knows only those two.
 */
public class ToastUtils {

    private static final int LONG_THRESHOLD_MS = 2000;

    public static void show(Context context, CharSequence text, int duration) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final CharSequence message = text;
        final int length = duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG ? duration
                : (duration > LONG_THRESHOLD_MS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, message, length).show();
            }
        });
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShortToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    /** Developer information (a sticker's bundle name); callers show it only in debug runs. */
    public static void showDebugInfo(Context context, String info) {
        show(context, info);
    }

    public static void showDebugId(Context context, String id) {
        show(context, "id: " + id);
    }
}
