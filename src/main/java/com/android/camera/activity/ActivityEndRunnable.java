/*
 * A Runnable that passes the activity to AndroidUtil.end when it runs.
 */
package com.android.camera.activity;

import com.lb.library.AndroidUtil;

final class ActivityEndRunnable implements Runnable {
    final CameraActivity activity;

    ActivityEndRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AndroidUtil.end(this.activity);
    }
}
