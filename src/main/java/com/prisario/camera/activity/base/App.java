/*
 * Sets up the application process. attachBaseContext runs the early initializer and exits the
 * process if it throws. onCreate then configures, in order, logging, crash reporting, image
 * loading, a startup job, editor features, the theme language check and the player manager. Screen
 * size and the file and gallery helpers are initialized on a background executor, so screenWidth
 * and screenHeight hold 1 until that task finishes.
 */
package com.prisario.camera.activity.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import executor.BackgroundExecutor;

import com.prisario.base.activity.BApplication;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.lb.library.AndroidUtil;
import com.lb.library.LibConfig;
import com.lb.library.CrashReporter;
import com.lb.library.ScreenUtil;
import com.lb.library.DebugConfig;

import bootstrap.AppInit;

import editor.EditorCallback;
import editor.EditorListener;

import global.GlobalInit;

import app.camera.util.AppPreferences;

import app.camera.util.ImageLoader;

import job.JobScheduler;

import logging.LogListener;

import app.beauty.PlayerManager;

import gallery.GalleryCache;

import com.prisario.photoeditor.utils.FileUtils;

import task.StartupTask;

import theme.ThemeManager;

public class App extends BApplication {
    /**
     * Read as shared values by other classes; WelcomeActivity also overwrites screenWidth with its
     * decor view width.
     */
    public static int screenWidth = 1;
    public static int screenHeight = 1;

    /**
     * Runs on a background thread, so readers on the main thread may still see the default of 1
     * until it has run.
     */
    private void initDisplayAndServices() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(App.this, true);
                App.screenWidth = metrics.widthPixels;
                App.screenHeight = metrics.heightPixels;
                FileUtils.init(App.this.getApplicationContext());
                GalleryCache.init();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            AppInit.init(this);
        } catch (Exception e) {
            // Any exception from the early initializer ends the process with status 0 instead of
            // continuing.
            System.exit(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeManager.onAppConfigChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // DEBUG is forced off before it is read, so logging is disabled and the crash reporter is
        // always initialized.
        DebugConfig.DEBUG = false;
        LibConfig.getInstance().setLogEnabled(DebugConfig.DEBUG);
        LibConfig.getInstance().addListener(new LogListener());
        GlobalInit.init();
        if (!DebugConfig.DEBUG) {
            CrashReporter.getInstance().init(this);
        }
        AndroidUtil.init(this, -1046751385);
        ImageLoader.init(this);
        JobScheduler.getInstance().schedule(new StartupTask(), true);

        FeatureFlags.enabled = true;
        FeatureFlags.init(this, new EditorCallback(), new EditorListener());
        // The lambda reads the preference on each call, so a later change to use_english_key is
        // picked up.
        ThemeManager.setEnglishChecker(() -> isEnglishKey());
        PlayerManager.getInstance().initialize();
        initDisplayAndServices();
    }

    private static boolean isEnglishKey() {
        return AppPreferences.getInstance().getBoolean("use_english_key", false);
    }
}
