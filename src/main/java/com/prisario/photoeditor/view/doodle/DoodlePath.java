package com.prisario.photoeditor.view.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import doodle.DoodleItem;
import doodle.Pen;

/**
 * One stroke on the doodle view, in the photo's pixels, with the pen, shape, colour and size it
 * was begun with (later changes on the view don't alter strokes already made).
 */
class DoodlePath implements DoodleItem {

    private final DoodleView mDoodle;
    private final Pen mPen;
    private final DoodleShape mShape;
    private final DoodleColor mColor;
    private final float mSize;
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    private float mLastX;
    private float mLastY;

    DoodlePath(DoodleView doodle, float x, float y) {
        mDoodle = doodle;
        mPen = doodle.getPen().copy();
        mShape = doodle.getShape();
        mColor = doodle.getColor();
        mSize = doodle.getSize();
        mPath.moveTo(x, y);
        mLastX = x;
        mLastY = y;
    }

    DoodleView getDoodle() {
        return mDoodle;
    }

    @Override
    public Pen getPen() {
        return mPen;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    /**
     * Continues the stroke with a curve through the middle of the last two points, which smooths
     * the corners between touch samples.
     */
    void addPoint(float x, float y) {
        mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2f, (y + mLastY) / 2f);
        mLastX = x;
        mLastY = y;
    }

    /**
     * Ends the stroke at the finger's last point; a stroke without a move is a dot.
     */
    void finish(float x, float y) {
        mPath.lineTo(x, y);
    }

    /**
     * Draws the stroke on a canvas in the photo's pixels: the colour, then the pen (which may
     * replace it), then the shape set up the paint.
     */
    void draw(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mSize);
        if (mColor != null) {
            mColor.config(mPaint);
        }
        mPen.configure(this, mPaint);
        mShape.config(mPaint);
        canvas.drawPath(mPath, mPaint);
    }
}
