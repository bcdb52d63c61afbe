package com.prisario.camera.gallery.dialog;

import android.view.Gravity;

/**
 * Where the gallery dialogs sit on the screen.
 */
public final class DialogPosition {
    public static final int GRAVITY = Gravity.CENTER;

    private DialogPosition() {
    }
}
