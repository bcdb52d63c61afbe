/*
 * Listens for ad events in GalleryActivity. When an ad closes, it runs the base handling first and
 * then records the closed state in the CameraSettings singleton.
 */
package com.android.camera.activity;

import com.android.camera.util.CameraSettings;
import com.prisario.adv.listener.AdLoadListener;

final class GalleryAdListener extends AdLoadListener {
    final GalleryActivity activity;

    GalleryAdListener(GalleryActivity galleryActivity) {
        this.activity = galleryActivity;
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        CameraSettings.getInstance().setAdClosed(true);
    }
}
