package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Start-up of the library and the plain ways to open and close screens. init records the
 * Application (AppContext) and starts tracking activities (ActivityStack). The numbers the apps
 * pass to init are the maker's opaque codes; nothing here reads them.
 */
public class AndroidUtil {

    public static void init(Context context, int... codes) {
        AppContext.getInstance().init(context);
        ActivityStack.getInstance().attach((Application) context.getApplicationContext());
    }

    public static void start(Context context, Class<?> activityClass) {
        ActivityStarter.start(context, new Intent(context, activityClass));
    }

    public static void end(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
