package com.prisario.camera.gallery.util.c;

/**
 * Told when the hidden pictures were saved.
 */
public interface HideListSaveListener {
    void onSaved(boolean success);
}
