package com.prisario.camera.activity.camera.bottom;

import android.graphics.drawable.ColorDrawable;

/**
 * A ColorDrawable that fills only a strip `inset` pixels tall along the bottom edge of its bounds.
 */
public class ColorDrawableWithInset extends ColorDrawable {

    private final int inset;

    public ColorDrawableWithInset(int color, int inset) {
        super(color);
        this.inset = inset;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // only draw a strip of inset height along the bottom edge
        super.setBounds(left, bottom - inset, right, bottom);
    }


}
