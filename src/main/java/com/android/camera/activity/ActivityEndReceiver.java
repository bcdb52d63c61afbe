/*
 * Passes the activity to AndroidUtil.end on any broadcast it receives, whatever the context or the
 * intent contains.
 */
package com.android.camera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.library.AndroidUtil;

final class ActivityEndReceiver extends BroadcastReceiver {
    final CameraActivity activity;

    ActivityEndReceiver(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AndroidUtil.end(this.activity);
    }
}
