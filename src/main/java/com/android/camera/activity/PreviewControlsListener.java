/*
 * Links film strip events to the activity's preview controls and its panorama state. At position 0
 * or on the camera preview, the controls hide while the strip scrolls and show again once it
 * settles. Each visibility check only acts when the state would change. Selecting an item
 * reschedules a pending main-handler message and hands the item to PanoramaUpdateRunnable on the
 * UI thread.
 */
package com.android.camera.activity;

import com.android.camera.data.MediaItem;
import com.android.camera.ui.FilmStripListener;

final class PreviewControlsListener implements FilmStripListener {
    final CameraActivity activity;

    PreviewControlsListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void showPreviewControls() {
        activity.setPreviewControlsVisibility(true);
    }

    @Override
    public final void onFilmStripSettled(int position) {
        if(position == 0 || activity.mFilmStripView.isCameraPreview()) {
            if(!activity.arePreviewControlsVisible()) {
                activity.setPreviewControlsVisibility(true);
            }
        }
    }

    @Override
    public final void onDataItemSelected(int position, boolean keep) {
        // restart the pending delayed message
        if(activity.mMainHandler.hasMessages(1)) {
            activity.mMainHandler.removeMessages(1);
            activity.mMainHandler.sendEmptyMessageDelayed(1, 3000L);
        }
        // The item may be null, and PanoramaUpdateRunnable handles that case.
        MediaItem item = activity.mDataAdapter.getItem(position);
        activity.runOnUiThread(new PanoramaUpdateRunnable(this, item, keep));
    }

    @Override
    public final void onFilmStripScrolling(int position) {
        if(position == 0 || activity.mFilmStripView.isCameraPreview()) {
            if(activity.arePreviewControlsVisible()) {
                activity.setPreviewControlsVisibility(false);
            }
        }
    }
}
