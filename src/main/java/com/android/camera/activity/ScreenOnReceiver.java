/*
 * Sets CameraActivity's static sFirstStartAfterScreenOn flag whenever it receives a broadcast.
 */
package com.android.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOnReceiver extends BroadcastReceiver {
    private ScreenOnReceiver() {
    }

    /**
     * The byte argument is ignored, and this constructor simply delegates to the private one.
     */
    ScreenOnReceiver(byte b) {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        CameraActivity.sFirstStartAfterScreenOn = true;
    }
}
