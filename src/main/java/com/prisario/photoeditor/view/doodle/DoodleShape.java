package com.prisario.photoeditor.view.doodle;

import android.graphics.Paint;

/**
 * The form a doodle stroke takes. HAND_WRITE follows the finger as a round-capped line.
 */
public enum DoodleShape {
    HAND_WRITE;

    /**
     * Sets the paint up for the shape's outline.
     */
    void config(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }
}
