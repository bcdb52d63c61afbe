package com.prisario.photoeditor.view.doodle;

import android.view.GestureDetector;
import android.view.MotionEvent;

import doodle.DoodleItem;

/**
 * Turns the gestures of a DoodleTouchDetector into strokes on a doodle view: a drag draws a line
 * from where the finger went down, a tap draws a dot. A stroke goes on the view's undo list when
 * the finger lifts.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Told of each stroke the user finished.
     */
    public interface StrokeListener {
        void onStrokeFinished(DoodleItem item);
    }

    private final DoodleView mDoodle;
    private final StrokeListener mStrokeListener;
    private DoodlePath mCurrent;

    /**
     * @param strokeListener told of finished strokes; may be null
     */
    public DoodleOnTouchGestureListener(DoodleView doodle, StrokeListener strokeListener) {
        mDoodle = doodle;
        mStrokeListener = strokeListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Taking the down event is what makes the detector report the moves that follow.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mCurrent == null) {
            // The drag starts where the finger went down, not where it passed the touch slop.
            mCurrent = new DoodlePath(mDoodle, mDoodle.toX(e1.getX()), mDoodle.toY(e1.getY()));
            mDoodle.setCurrentItem(mCurrent);
        }
        mCurrent.addPoint(mDoodle.toX(e2.getX()), mDoodle.toY(e2.getY()));
        mDoodle.invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mCurrent = new DoodlePath(mDoodle, mDoodle.toX(e.getX()), mDoodle.toY(e.getY()));
        return true;
    }

    /**
     * The finger lifted (or the gesture was taken away): the stroke is done and kept.
     */
    void onUpOrCancel(MotionEvent e) {
        if (mCurrent == null) {
            return;
        }
        DoodlePath item = mCurrent;
        mCurrent = null;
        item.finish(mDoodle.toX(e.getX()), mDoodle.toY(e.getY()));
        mDoodle.setCurrentItem(null);
        mDoodle.addItem(item);
        if (mStrokeListener != null) {
            mStrokeListener.onStrokeFinished(item);
        }
    }
}
