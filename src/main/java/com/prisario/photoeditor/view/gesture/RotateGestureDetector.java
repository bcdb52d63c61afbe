/*
 * Turns two-finger movement into rotation callbacks. When a second pointer goes down, both finger
 * positions are stored. On each move with exactly two pointers, the stored pair and the current
 * pair go to GeometryUtil.getRotateAngle, the result is passed to the listener, and the current
 * pair becomes the next baseline.
 */
package com.prisario.photoeditor.view.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.prisario.photoeditor.utils.GeometryUtil;

public class RotateGestureDetector {

    public interface OnRotateListener {

        void onRotate(float f);
    }

    protected PointF f1;
    protected PointF f2;

    private OnRotateListener listener;

    public RotateGestureDetector(OnRotateListener onRotateListener) {
        this.f1 = new PointF();
        this.f2 = new PointF();
        this.listener = onRotateListener;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // 2 is ACTION_MOVE and 5 is ACTION_POINTER_DOWN; any other action is left alone, yet the
        // event is still consumed because every path returns true.
        if (actionMasked != 2) {
            if (actionMasked != 5) {
                return true;
            }
        } else if (motionEvent.getPointerCount() != 2) {
            return true;
        } else {
            this.listener.onRotate(GeometryUtil.getRotateAngle(this.f1.x, this.f1.y, this.f2.x, this.f2.y, motionEvent.getX(0), motionEvent.getY(0), motionEvent.getX(1), motionEvent.getY(1)));
        }
        this.f1.x = motionEvent.getX(0);
        this.f1.y = motionEvent.getY(0);
        this.f2.x = motionEvent.getX(1);
        this.f2.y = motionEvent.getY(1);
        return true;
    }
}
