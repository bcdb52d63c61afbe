package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main Looper, shared by code that posts and later withdraws the same task.
 */
public class MainHandler extends Handler {

    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }

    public void removeTask(Runnable task) {
        removeCallbacks(task);
    }
}
