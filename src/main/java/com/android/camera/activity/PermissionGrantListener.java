package com.android.camera.activity;

import android.content.Context;

import com.android.camera.util.MediaScanTask;
import com.android.camera.util.PermissionCallback;

import java.util.concurrent.Executors;

/**
 * Runs once the required permissions are granted. It records the grant on the activity, starts a
 * MediaScanTask on a new cached thread pool with the activity as its Context, and loads the data
 * adapter from the content resolver.
 */
final class PermissionGrantListener implements PermissionCallback {
    final CameraActivity activity;

    PermissionGrantListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionGranted() {
        // CameraStateListener checks this flag before it reports retries.
        activity.permissionSuccess = true;
        new MediaScanTask().executeOnExecutor(Executors.newCachedThreadPool(), new Context[]{activity});
        activity.mDataAdapter.load(activity.getContentResolver());
    }
}
