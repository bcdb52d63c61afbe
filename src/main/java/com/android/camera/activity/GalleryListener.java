/*
 * Binds GalleryActivity to the GalleryCallback interface and declares no methods itself.
 */
package com.android.camera.activity;

import com.android.camera.gallery.GalleryCallback;

final class GalleryListener implements GalleryCallback {
    final GalleryActivity activity;

    GalleryListener(GalleryActivity activity) {
        this.activity = activity;
    }
}
