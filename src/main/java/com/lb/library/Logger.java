package com.lb.library;

import android.util.Log;

/**
 * Logs uncaught exceptions under the app's error tag before handing them on to the handler that
 * was installed before, so the crash still ends the process as usual.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    private String mTag = "Logger";

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void init(String errorTag) {
        mTag = errorTag;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(mTag, "uncaught in " + t.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
