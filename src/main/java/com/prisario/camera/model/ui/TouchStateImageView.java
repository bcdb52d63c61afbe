package com.prisario.camera.model.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The compare button: tells its listener when a finger goes down on it and when it leaves, so a
 * screen can show the photo without effects while it is held.
 */
public class TouchStateImageView extends AppCompatImageView {

    /** Told true when the button is pressed and false when it is let go. */
    public interface TouchStateListener {
        void onTouchStateChanged(boolean touching);
    }

    private TouchStateListener listener;

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChangedListener(TouchStateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (listener != null) {
                listener.onTouchStateChanged(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            if (listener != null) {
                listener.onTouchStateChanged(false);
            }
        }
        return true;
    }
}
