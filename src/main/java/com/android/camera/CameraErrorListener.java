/*
 * Releases the camera when it reports error 100 and ignores every other error code.
 */
package com.android.camera;

import android.hardware.Camera;

public final class CameraErrorListener implements Camera.ErrorCallback {
    @Override
    public final void onError(int error, Camera camera) {
        // 100: the camera server died, so the camera has to be released
        if (error == 100) {
            camera.release();
        }
    }
}
