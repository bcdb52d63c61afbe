package com.prisario.photoeditor.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector whose thresholds the caller sets: a pinch begins once the fingers' span has
 * moved more than the span slop and is at least the minimum span, and each later move reports
 * the ratio of the new span to the previous one. The span is the mean distance of the pointers
 * from their focal point, doubled, as the platform detector measures it.
 */
public class ScaleGestureDetector {

    /** Told when a pinch begins, changes and ends. */
    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener listener;
    private int spanSlop;
    private int minSpan;
    private boolean inProgress;
    private float initialSpan;
    private float previousSpan;
    private float currentSpan;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        spanSlop = (int) (16 * density);
        minSpan = (int) (27 * density);
    }

    /** Double-tap-and-drag scaling is not detected here, so switching it off changes nothing. */
    public void setQuickScaleEnabled(boolean enabled) {
    }

    public void setSpanSlop(int spanSlop) {
        this.spanSlop = spanSlop;
    }

    public void setMinSpan(int minSpan) {
        this.minSpan = minSpan;
    }

    public float getScaleFactor() {
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (action == MotionEvent.ACTION_DOWN || ending || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // The set of fingers changed: a running pinch ends and the next one starts afresh.
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
            }
            initialSpan = 0;
            if (ending) {
                return true;
            }
        }
        float span = span(event, action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
        if (initialSpan == 0) {
            initialSpan = previousSpan = currentSpan = span;
            return true;
        }
        currentSpan = span;
        if (!inProgress && span >= minSpan && Math.abs(span - initialSpan) > spanSlop) {
            previousSpan = span;
            inProgress = listener.onScaleBegin(this);
        } else if (inProgress && action == MotionEvent.ACTION_MOVE && listener.onScale(this)) {
            previousSpan = currentSpan;
        }
        return true;
    }

    /** Twice the mean distance of the pointers (leaving out the one at skip) from their focus. */
    private static float span(MotionEvent event, int skip) {
        int count = event.getPointerCount();
        int used = skip < 0 ? count : count - 1;
        if (used < 2) {
            return 0;
        }
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
        }
        float focusX = sumX / used;
        float focusY = sumY / used;
        float devX = 0;
        float devY = 0;
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                devX += Math.abs(event.getX(i) - focusX);
                devY += Math.abs(event.getY(i) - focusY);
            }
        }
        return (float) Math.hypot(devX / used * 2, devY / used * 2);
    }
}
