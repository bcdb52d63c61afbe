package com.prisario.camera.gallery.dialog;

import android.view.Gravity;

/**
 * Where the gallery dialogs sit on the screen.
 */
public final class a_2 {
    public static final int a = Gravity.CENTER;

    private a_2() {
    }
}
