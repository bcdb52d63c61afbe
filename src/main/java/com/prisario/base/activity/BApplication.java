package com.prisario.base.activity;

import android.app.Application;
import android.content.Context;

/** Base of the app's Application: keeps the running instance for code without a context. */
public abstract class BApplication extends Application {

    private static BApplication instance;

    public static BApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }
}
