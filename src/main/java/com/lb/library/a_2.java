package com.lb.library;

import android.app.Activity;
import android.app.Application;

/**
 * Minified name under which the gallery base activity reaches the activity stack and the
 * once-per-process start-up flag: d() is the instance, a() the top activity, a(app) attaches the
 * stack, c()/a(flag) read and set the flag (not stored; a new process starts unset).
 */
public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private boolean mInitialized;

    public static a_2 d() {
        return INSTANCE;
    }

    public Activity a() {
        return ActivityStack.getInstance().getTopActivity();
    }

    public void a(Application application) {
        AppContext.getInstance().init(application);
        ActivityStack.getInstance().attach(application);
    }

    public boolean c() {
        return mInitialized;
    }

    public void a(boolean initialized) {
        mInitialized = initialized;
    }
}
