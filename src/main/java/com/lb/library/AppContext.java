package com.lb.library;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Holds the running Application so library and app code without a context of their own can reach
 * it. The platform's record of the process's Application (ActivityThread.currentApplication,
 * reached by reflection as it is not public API) is asked first, so a new Application (as each
 * test has) is always the one seen; the one given to init (AndroidUtil.init at start-up) answers
 * where that record is not there.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private Application mApplication;
    private Method mCurrentApplication;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mApplication = (Application) context.getApplicationContext();
    }

    public Application getApplication() {
        try {
            if (mCurrentApplication == null) {
                mCurrentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            Application current = (Application) mCurrentApplication.invoke(null);
            if (current != null) {
                return current;
            }
        } catch (Exception e) {
            DebugConfig.log("AppContext", e);
        }
        return mApplication;
    }

    public Context getContext() {
        return getApplication();
    }
}
