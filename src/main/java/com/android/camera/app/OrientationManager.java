/*
 * Wraps an orientation event listener for an activity and keeps a lock flag that changes only
 * while system auto-rotate is on. enable reads the system rotation setting before starting the
 * listener, so lock and unlock act on the setting as it was at the last enable call.
 */
package com.android.camera.app;

import android.app.Activity;
import android.provider.Settings;

/**
 * The manager for orientation.
 */
public final class OrientationManager {
    private boolean locked = false;
    private boolean systemRotationOff = false;
    private OrientationManager$MyOrientationEventListener listener;
    private Activity activity;

    public OrientationManager(Activity activity) {
        this.activity = activity;
        listener = new OrientationManager$MyOrientationEventListener(this, activity);
    }

    public final void enable() {
        // Any value other than 1 counts as off, including the default 0 when the setting is
        // missing.
        this.systemRotationOff = Settings.System.getInt(this.activity.getContentResolver(), "accelerometer_rotation", 0) != 1;
        listener.enable();
    }

    public final void disable() {
        listener.disable();
    }

    public final void lock() {
        // While auto-rotate is off, neither lock nor unlock changes the flag.
        if (!this.locked && !this.systemRotationOff) {
            this.locked = true;
        }
    }

    public final void unlock() {
        if (this.locked && !this.systemRotationOff) {
            this.locked = false;
        }
    }
}
