package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in start order, kept from the Application's lifecycle callbacks
 * (AndroidUtil.init attaches it). The last one is the top of the stack.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mAttached;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Application application) {
        if (mAttached != application) {
            // A new Application (a test's) starts with no activities of its own.
            mActivities.clear();
            mAttached = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** A copy, so callers may finish activities while walking it. */
    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(mActivities);
    }

    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
