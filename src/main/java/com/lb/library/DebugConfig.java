package com.lb.library;

import android.util.Log;

/**
 * Debug switches and the library's log helpers. All switches are off in a release run; the app sets
 * DEBUG at start-up. Logging goes to logcat only while LOG_ENABLED or DEBUG is on.
 */
public class DebugConfig {

    /** The app's debug switch, set in App.onCreate. */
    public static boolean DEBUG = false;
    /** The same switch under the name the camera screens read. */
    public static boolean debug = false;
    public static boolean LOG_ENABLED = false;
    public static boolean TOAST_ENABLED = false;
    /** Adds the locally stored AR stickers as an extra group (a developer aid). */
    public static boolean AR_ENABLED = false;

    private static boolean isLogging() {
        return DEBUG || debug || LOG_ENABLED || LibConfig.getInstance().isLogEnabled();
    }

    public static void log(String tag, String message) {
        if (isLogging()) {
            Log.e(tag, message);
        }
        LibConfig.getInstance().dispatchLog(tag, message);
    }

    public static void log(String tag, Throwable e) {
        if (isLogging()) {
            Log.e(tag, "", e);
        }
        LibConfig.getInstance().dispatchLog(tag, String.valueOf(e));
    }

    public static void logError(String tag, Throwable e) {
        log(tag, e);
    }

    public static void logException(String tag, Throwable e) {
        log(tag, e);
    }
}
