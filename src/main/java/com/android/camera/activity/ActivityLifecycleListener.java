/*
 * Holds the CameraActivity for EventListener use and declares no callbacks of its own.
 */
package com.android.camera.activity;

import com.android.camera.EventListener;

final class ActivityLifecycleListener implements EventListener {
    final CameraActivity activity;

    ActivityLifecycleListener(CameraActivity activity) {
        this.activity = activity;
    }
}
