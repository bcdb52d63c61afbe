/*
 * Sets up app-wide services before any activity runs. attachBaseContext configures push
 * notifications once. onCreate then initializes, in this order, logging, app helpers, the app
 * wall, the image loader with memory and disk caching, albums, and camera settings.
 */
package com.android.camera.app;

import android.app.Application;
import android.content.Context;

import com.android.camera.activity.CameraActivity;
import com.android.camera.util.AlbumInitializer;
import com.android.camera.util.AppInitializer;
import com.android.camera.util.CameraSettings;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.push.PushConfigBuilder;
import com.prisario.push.PushManager;
import com.lb.library.AndroidUtil;
import com.lb.library.Logger;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;
import com.lb.library.image.ImageOptionsBuilder;

import hd.photo.video.selfie.camera.R;

/**
 * The application.
 */
public class CameraApp extends Application {
    /**
     * Passed to Logger.init at the start of onCreate.
     */
    public final String errorMessage = "CameraAndroid2Error!";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The guard makes the push setup happen only the first time, while PushManager reports it
        // is not yet initialized.
        if (!PushManager.getInstance().isInitialized()) {
            // The config sets five message string ids, sound, vibration, lights, auto-cancel and
            // repeat, and gives CameraActivity as the launch activity.
            PushManager.getInstance().init(this, new PushConfigBuilder().setMessageIds(new int[]{R.string.push_notification_1, R.string.push_notification_2, R.string.push_notification_3,
                    R.string.push_notification_4, R.string.push_notification_5}).setInterval(259200000L).enableSound().enableVibrate().enableLights().enableAutoCancel().setLaunchActivity(CameraActivity.class).enableRepeat().build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.getInstance().init(errorMessage);

        /* Initialize the Application */
        AppInitializer.init(this);

        AndroidUtil.init(getApplicationContext(), -1545502605, -1046751385);
        AppWallManager.getInstance().init(this, new AppWallConfig());
        ImageLoader.getInstance().init(this, new ImageOptionsBuilder().setScaleMode(ImageOptions.ImageScaleMode.DEFAULT).cacheInMemory().cacheOnDisk().build());

        AlbumInitializer.init(this);

        //Store some settings
        CameraSettings.getInstance().init(this);
        // These run on every process start after CameraSettings.init, so shutter sound is set on
        // and the grid off each launch.
        CameraSettings.getInstance().setShutterSound(true);
        CameraSettings.getInstance().setShowGrid(false);
    }


}
