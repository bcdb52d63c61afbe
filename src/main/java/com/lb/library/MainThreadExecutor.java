package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread through a Handler on the main Looper. execute runs the task at
 * once when the caller already is on the main thread; post always queues it.
 */
public class MainThreadExecutor {

    private static final MainThreadExecutor INSTANCE = new MainThreadExecutor();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static MainThreadExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    public void post(Runnable task) {
        mHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }
}
