package com.lb.library;

import android.app.Application;
import android.content.Context;

/**
 * Holds the running Application so library and app code without a context of their own can reach
 * it. AndroidUtil.init sets it at start-up; before that the process's current Application is
 * looked up once, so code that runs early (or in a test) still gets one.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Application mApplication;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mApplication = (Application) context.getApplicationContext();
    }

    public Application getApplication() {
        if (mApplication == null) {
            try {
                // ActivityThread.currentApplication() is the platform's own record of the process's
                // Application; it is reached by reflection because the class is not public API.
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                mApplication = (Application) app;
            } catch (Exception e) {
                DebugConfig.log("AppContext", e);
            }
        }
        return mApplication;
    }

    public Context getContext() {
        return getApplication();
    }
}
