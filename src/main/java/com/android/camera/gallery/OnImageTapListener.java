package com.android.camera.gallery;

/**
 * Hears a single tap on a gallery image.
 */
public interface OnImageTapListener {
    void onImageTap();
}
