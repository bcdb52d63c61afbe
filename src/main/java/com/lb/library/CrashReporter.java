package com.lb.library;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash.log in the app's files dir, then hands
 * the exception on to the handler installed before, so the process still ends as usual.
 */
public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        final File logFile = new File(context.getApplicationContext().getFilesDir(), "crash.log");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                PrintWriter writer = null;
                try {
                    // Appends, so earlier crashes stay in the file.
                    writer = new PrintWriter(new FileWriter(logFile, true));
                    writer.println(System.currentTimeMillis() + " " + t.getName());
                    e.printStackTrace(writer);
                } catch (Exception ex) {
                    Log.e("CrashReporter", "write failed", ex);
                } finally {
                    IoUtils.close(writer);
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
