package com.lb.library;

import android.util.Log;

/**
 * The library's trace log (dialog creation and dismissal): written to logcat while the library log
 * is on, and always handed to the LibConfig log listeners.
 */
public class Logger {

    public static void log(String tag, String message) {
        if (LibConfig.getInstance().isLogEnabled()) {
            Log.i(tag, message);
        }
        LibConfig.getInstance().dispatchLog(tag, message);
    }
}
