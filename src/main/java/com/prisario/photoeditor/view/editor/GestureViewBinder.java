package com.prisario.photoeditor.view.editor;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Lets the user look closer at the picture of an editor tool: touches on the group view pinch the
 * target view larger (1x to 4x) and drag it about. Back at 1x the target returns to its place.
 */
public class GestureViewBinder implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;

    private final View groupView;
    private final View targetView;
    private final boolean scaleEnabled;
    private final boolean translateEnabled;
    private final boolean fullGroup;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int dragPointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * @param fullGroup true keeps the scaled target covering the whole group: it can't be dragged
     *                  so far that an edge of the group shows behind it
     */
    public static void bind(View groupView, View targetView, boolean scaleEnabled, boolean translateEnabled,
                            boolean fullGroup) {
        groupView.setOnTouchListener(new GestureViewBinder(groupView, targetView, scaleEnabled, translateEnabled,
                fullGroup));
    }

    private GestureViewBinder(View groupView, View targetView, boolean scaleEnabled, boolean translateEnabled,
                              boolean fullGroup) {
        this.groupView = groupView;
        this.targetView = targetView;
        this.scaleEnabled = scaleEnabled;
        this.translateEnabled = translateEnabled;
        this.fullGroup = fullGroup;
        scaleDetector = new ScaleGestureDetector(groupView.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(dragPointerId);
                // Only one finger drags; while two pinch, the scale detector has the gesture.
                if (translateEnabled && index >= 0 && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    moveBy(event.getX(index) - lastX, event.getY(index) - lastY);
                }
                if (index >= 0) {
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down takes over the drag, from where it is.
                int up = event.getActionIndex();
                if (event.getPointerId(up) == dragPointerId) {
                    int other = up == 0 ? 1 : 0;
                    dragPointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
        }
        return true;
    }

    private void moveBy(float dx, float dy) {
        float x = targetView.getTranslationX() + dx;
        float y = targetView.getTranslationY() + dy;
        if (fullGroup) {
            // The target is scaled about its centre, so it reaches past the group by half its
            // extra size on each side.
            float maxX = Math.max(0, (targetView.getWidth() * targetView.getScaleX() - groupView.getWidth()) / 2);
            float maxY = Math.max(0, (targetView.getHeight() * targetView.getScaleY() - groupView.getHeight()) / 2);
            x = Math.max(-maxX, Math.min(maxX, x));
            y = Math.max(-maxY, Math.min(maxY, y));
        }
        targetView.setTranslationX(x);
        targetView.setTranslationY(y);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = Math.max(1f, Math.min(MAX_SCALE, targetView.getScaleX() * detector.getScaleFactor()));
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        if (scale == 1f) {
            targetView.setTranslationX(0);
            targetView.setTranslationY(0);
        } else {
            moveBy(0, 0);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
