package com.prisario.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.model.ActivityFilter;

/**
 * The gallery's one-time setup of the app wall: init sets the wall up, and loadOnResume has it
 * load its feed whenever a screen that the filter does not pick (the camera is left alone) comes
 * to the front.
 */
public final class AppWallHelper {

    private AppWallHelper() {
    }

    public static void loadOnResume(Application application, final ActivityFilter excluded) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (!excluded.matches(activity)) {
                    AppWallManager.getInstance().startLoading();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void init(Application application) {
        AppWallManager.getInstance().init(application, new AppWallConfig());
    }
}
