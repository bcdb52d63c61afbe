package com.prisario.photoeditor.view.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reads the touches on a doodle view and hands the gestures (down, drag, tap) to its listener,
 * plus the lifting of the finger, which the platform's gesture detector doesn't report.
 */
public class DoodleTouchDetector {

    private final GestureDetector mGestureDetector;
    private final DoodleOnTouchGestureListener mListener;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, listener);
        // A long press would end the drag reports; drawing slowly must keep drawing.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mListener.onUpOrCancel(event);
        }
        return handled;
    }
}
