/*
 * Mutable placement with chainable setters; ToastManager.show passes gravity, xOffset and yOffset
 * unchanged to Toast.setGravity.
 */
package com.prisario.toast;

import android.view.Gravity;

/** Where a toast shows: gravity and offsets in pixels. */
public class ToastParams {

    /**
     * Defaults to bottom centre; the two Gravity flags are OR-ed into one value.
     */
    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    int xOffset;
    int yOffset;

    public ToastParams setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToastParams setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public ToastParams setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }
}
