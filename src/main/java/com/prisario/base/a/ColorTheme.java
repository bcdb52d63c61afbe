package com.prisario.base.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A colour theme of the gallery screens: the status bar colour and the dialog background.
 */
public class ColorTheme {
    private final int statusBarColor;
    private final int dialogColor;

    public ColorTheme(int statusBarColor, int dialogColor) {
        this.statusBarColor = statusBarColor;
        this.dialogColor = dialogColor;
    }

    /**
     * Whether this is the plain white theme, on which coloured rows are left uncoloured.
     */
    public boolean isWhite() {
        return statusBarColor == Color.WHITE;
    }

    /**
     * The status bar colour.
     */
    public int getStatusBarColor() {
        return statusBarColor;
    }

    /**
     * The background of dialogs.
     */
    public Drawable getDialogBackground() {
        return new ColorDrawable(dialogColor);
    }
}
