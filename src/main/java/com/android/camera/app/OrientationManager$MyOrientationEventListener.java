/*
 * Orientation listener created by OrientationManager that holds a reference back to it; the
 * manager's enable and disable start and stop it.
 */
package com.android.camera.app;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Class for listen the event of phone orientation.
 */
class OrientationManager$MyOrientationEventListener extends OrientationEventListener {
    final OrientationManager manager;

    public OrientationManager$MyOrientationEventListener(OrientationManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN (-1) is reported when the device lies nearly flat, so those readings
        // are skipped.
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int abs = Math.abs(orientation + 0);
            Math.min(abs, 360 - abs);
        }
    }
}
