package com.android.camera.activity;

import com.android.camera.CameraModule;

/**
 * Prepares and starts the activity's current CameraModule on a separate thread, then sets
 * isSceneChanged.
 */
final class ModuleInitThread extends Thread {
    final CameraActivity activity;

    ModuleInitThread(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        ((CameraModule)activity.mCurrentModule).prepare();
        ((CameraModule)activity.mCurrentModule).startModule();
        activity.isSceneChanged = true;
    }
}
