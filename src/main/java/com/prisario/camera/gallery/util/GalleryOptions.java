package com.prisario.camera.gallery.util;

/**
 * Gallery settings read as plain fields.
 */
public final class GalleryOptions {
    /**
     * What deleting does: 0 removes files for good (the gallery has no trash), any other value
     * moves them to the trash.
     */
    public static int trashMode = 0;

    private GalleryOptions() {
    }
}
