package com.prisario.base.a;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A colour theme of the gallery screens: the status bar colour and the dialog background.
 */
public class b {
    private final int statusBarColor;
    private final int dialogColor;

    public b(int statusBarColor, int dialogColor) {
        this.statusBarColor = statusBarColor;
        this.dialogColor = dialogColor;
    }

    /**
     * Whether this is the plain white theme, on which coloured rows are left uncoloured.
     */
    public boolean b() {
        return statusBarColor == 0xFFFFFFFF;
    }

    /**
     * The status bar colour.
     */
    public int g() {
        return statusBarColor;
    }

    /**
     * The background of dialogs.
     */
    public Drawable i() {
        return new ColorDrawable(dialogColor);
    }
}
