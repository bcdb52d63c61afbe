package com.prisario.camera.gallery.util.c;

/**
 * Told when the hidden pictures were saved.
 */
public interface a_2 {
    void a(boolean success);
}
