package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A picture placed on an editing canvas: its own content of getWidth() x getHeight() is drawn
 * through its matrix, which holds where it is, how large and how turned. The view that holds it
 * moves it by changing the matrix and calls refresh() after; taps and deletion are told to the
 * sticker's listener. Alpha is 0 (invisible) to 255 (opaque).
 */
public abstract class Sticker {

    protected final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private int alpha = 255;
    private OnStickerListener onStickerListener;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    /** Called after the matrix or the content changed; subclasses redo what depends on them. */
    public void refresh() {
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public int getAlpha() {
        return alpha;
    }

    public Sticker setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flipped) {
        this.flippedHorizontally = flipped;
        return this;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public Sticker setFlippedVertically(boolean flipped) {
        this.flippedVertically = flipped;
        return this;
    }

    public OnStickerListener getOnStickerListener() {
        return onStickerListener;
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.onStickerListener = listener;
    }

    /** The centre of the sticker's own content, before the matrix. */
    public void getCenterPoint(PointF point) {
        point.set(getWidth() / 2f, getHeight() / 2f);
    }

    /** The centre of the sticker on the canvas. */
    public PointF getMappedCenterPoint() {
        PointF point = new PointF();
        getCenterPoint(point);
        float[] dst = new float[2];
        mapPoint(point, dst, new float[2]);
        point.set(dst[0], dst[1]);
        return point;
    }

    /** Maps a point of the content onto the canvas; src is scratch space for the input. */
    public void mapPoint(PointF point, float[] dst, float[] src) {
        src[0] = point.x;
        src[1] = point.y;
        matrix.mapPoints(dst, src);
    }

    /** The content's corners (x, y pairs: top-left, top-right, bottom-left, bottom-right). */
    public float[] getBoundPoints() {
        float left = flippedHorizontally ? getWidth() : 0;
        float right = flippedHorizontally ? 0 : getWidth();
        float top = flippedVertically ? getHeight() : 0;
        float bottom = flippedVertically ? 0 : getHeight();
        return new float[]{left, top, right, top, left, bottom, right, bottom};
    }

    /** The corners on the canvas, in the order of {@link #getBoundPoints()}. */
    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        matrix.mapPoints(dst, getBoundPoints());
        return dst;
    }

    /** The box around the sticker on the canvas. */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        RectF mapped = new RectF();
        matrix.mapRect(mapped, bound);
        return mapped;
    }

    /** True when the canvas point is on the sticker (inside its turned outline). */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public float getCurrentScale() {
        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    /** The turn in degrees, -180 to 180. */
    public float getCurrentAngle() {
        matrix.getValues(matrixValues);
        return (float) -Math.toDegrees(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]));
    }

    /** Draws with the matrix and the flips applied; used by subclasses' draw. */
    protected void applyTransform(Canvas canvas) {
        canvas.concat(matrix);
        if (flippedHorizontally || flippedVertically) {
            canvas.scale(flippedHorizontally ? -1f : 1f, flippedVertically ? -1f : 1f, getWidth() / 2f, getHeight() / 2f);
        }
    }
}
