package com.android.camera.gallery;

/**
 * Marks the listener the old gallery screen registers for its own events.
 */
public interface GalleryCallback {
}
