/*
 * Turns camera state callbacks into messages for the user through AppInitializer.showMessage. A
 * disabled camera and a failed connection always show a message. A retry shows the connect-failure
 * message only after PermissionGrantListener has set permissionSuccess.
 */
package com.android.camera.activity;

import com.android.camera.CameraConnectError;
import com.android.camera.CameraStateCallback;
import com.android.camera.util.AppInitializer;

import hd.photo.video.selfie.camera.R;

final class CameraStateListener implements CameraStateCallback {
    final CameraActivity activity;

    CameraStateListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCameraDisabled(int cameraId) {
        AppInitializer.showMessage(activity, R.string.camera_disabled);
    }

    @Override
    public final void onCameraConnectFailed(CameraConnectError cameraError) {
        AppInitializer.showMessage(activity, R.string.cannot_connect_camera);
    }

    @Override
    public final void onCameraRetry(int cameraId) {
        // Before permission is granted, retries produce no message.
        if(activity.permissionSuccess) {
            AppInitializer.showMessage(activity, R.string.cannot_connect_camera);
        }
    }
}
