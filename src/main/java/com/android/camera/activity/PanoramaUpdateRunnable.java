/*
 * Runs on the UI thread after a film strip selection. Every path ends by hiding the panorama
 * stitching progress. The only extra effect is when keepOnSuccess is false and the item's type is
 * 1: the current module's panorama capturing is then turned off first.
 */
package com.android.camera.activity;

import com.android.camera.app.PanoramaViewController;
import com.android.camera.data.MediaItem;

final class PanoramaUpdateRunnable implements Runnable {
    final PreviewControlsListener owner;
    final MediaItem item;
    final boolean keepOnSuccess;

    PanoramaUpdateRunnable(PreviewControlsListener previewControlsListener, MediaItem mediaItem, boolean keep) {
        this.owner = previewControlsListener;
        this.item = mediaItem;
        this.keepOnSuccess = keep;
    }

    @Override
    public final void run() {
        if(this.item == null) {
            this.owner.activity.hidePanoStitchingProgress();
        }else {
            // Type 1 is the only type this code treats as a panorama.
            boolean isPanorama = this.item.getType() == 1;
            if(!this.keepOnSuccess) {
                if(isPanorama) {
                    this.owner.activity.mCurrentModule.setPanoramaCapturing(false);
                }
                this.owner.activity.hidePanoStitchingProgress();
            }else if(item.getPanoramaData() == null) {
                this.owner.activity.hidePanoStitchingProgress();
            }else {
                PanoramaViewController panoramaViewController = this.owner.activity.mPanoramaManager;
                this.owner.activity.hidePanoStitchingProgress();
            }
        }
    }
}
