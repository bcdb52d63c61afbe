/*
 * A decorative shape drawn on a collage layout: it lives in bounds the layout sets, rebuilds its
 * outline after they change, and scales its outline width with the layout's unit.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface ShapeItem {
    void updatePath();

    RectF getBounds();

    void draw(Canvas canvas);

    void updateStrokeWidth(float unit);
}
