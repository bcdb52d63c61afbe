/*
 * Turns a text view with the device. Once attached, it registers with the shared RotationObserver,
 * which hands it the current rotation at once and each later quarter-turn change. Once detached,
 * it unregisters, so the observer stops holding it.
 */
package com.prisario.camera.model.ui.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that turns with the device (RotationObserver) while attached. */
public class RotateTextView extends AppCompatTextView implements RotationObserver.OnRotationListener {

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotationObserver.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RotationObserver.getInstance().unregister(this);
    }

    @Override
    public void rotation(float rotation) {
        // Rotates about the view's pivot, which is its centre by default.
        setRotation(rotation);
    }
}
