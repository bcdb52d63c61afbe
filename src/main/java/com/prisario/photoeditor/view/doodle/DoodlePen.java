package com.prisario.photoeditor.view.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

import doodle.DoodleContext;
import doodle.DoodleItem;
import doodle.Pen;

/**
 * The doodle view's own pens. BRUSH paints the doodle's colour; ERASER paints the photo's own
 * pixels back, so it wipes out what the strokes under it painted. Neither holds state, so each is
 * its own copy, and neither draws anything besides its strokes.
 */
public enum DoodlePen implements Pen {
    BRUSH,
    ERASER;

    @Override
    public Pen copy() {
        return this;
    }

    @Override
    public void configure(DoodleItem item, Paint paint) {
        if (this == ERASER && item instanceof DoodlePath) {
            // Replaces the colour's shader with the photo itself.
            paint.setShader(((DoodlePath) item).getDoodle().getPhotoShader());
            paint.setFilterBitmap(false);
        }
    }

    @Override
    public void draw(Canvas canvas, DoodleContext context) {
    }
}
