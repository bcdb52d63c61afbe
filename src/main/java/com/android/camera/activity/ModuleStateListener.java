/*
 * Keeps a reference to CameraActivity as an EventListener and declares no methods.
 */
package com.android.camera.activity;

import com.android.camera.EventListener;

final class ModuleStateListener implements EventListener {
    final CameraActivity activity;

    ModuleStateListener(CameraActivity activity) {
        this.activity = activity;
    }
}
