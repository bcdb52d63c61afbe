package com.lb.library;

import android.app.Activity;
import android.app.Application;

/**
 * Where the gallery base activity reaches the activity stack and the once-per-process start-up
 * flag: attach(app) attaches the stack, isInitialized()/setInitialized(flag) read and set the flag
 * (not stored; a new process starts unset).
 */
public class AppState {

    private static final AppState INSTANCE = new AppState();

    private boolean mInitialized;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public void attach(Application application) {
        AppContext.getInstance().init(application);
        ActivityStack.getInstance().attach(application);
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }
}
