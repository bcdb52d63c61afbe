/*
 * Switches the activity to a different camera module when a module is picked. Selecting the
 * current index does nothing. Otherwise the steps run in a fixed order: stop the CameraWorker,
 * close the old module, set and open the new one, give it the last raw orientation and the save
 * service if one exists, then store the index.
 */
package com.android.camera.activity;

import com.android.camera.CameraWorker;
import com.android.camera.myview.ModuleSwitchCallback;

final class ModuleSwitchListener implements ModuleSwitchCallback {
    final CameraActivity activity;

    ModuleSwitchListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onModuleSelected(int moduleIndex) {
        if(this.activity.mCurrentModuleIndex != moduleIndex) {
            CameraWorker.getInstance().stop();
            this.activity.closeModule(this.activity.mCurrentModule);
            this.activity.setModuleFromIndex(moduleIndex);
            this.activity.openModule(this.activity.mCurrentModule);
            this.activity.mCurrentModule.setOrientation(this.activity.mLastRawOrientation);
            if (this.activity.mMediaSaveService != null) {
                this.activity.mCurrentModule.setMediaSaveService(this.activity.mMediaSaveService);
            }
            // Stored under camera.startup_module, so the chosen module is persisted for later
            // starts.
            this.activity.sp.edit().putInt("camera.startup_module", moduleIndex).apply();
        }
    }
}
