/*
 * The mirror tool's preview. The photo fills the view (centre crop) and the chosen effect of
 * MirrorManager is drawn from it. 2D: 1 the left half mirrored onto the right, 2 the right half
 * onto the left, 3 the top half down, 4 the bottom half up, 5 the top-left quarter onto all four.
 * 3D: 1 the photo above a fading reflection on a floor, 2 beside a reflection on a wall to its
 * left, 3 on a wall to its right. An effect's cover picture, when it has one, is laid over the
 * whole. createBitmap draws the same at another size.
 */
package com.prisario.photoeditor.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import entity.MirrorEntity;
import entity.MirrorType;

public class MirrorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private Bitmap cover;
    private MirrorEntity mirrorEntity;

    public MirrorView(Context context) {
        super(context);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setMirrorEntity(Bitmap cover, MirrorEntity mirrorEntity) {
        this.cover = cover;
        this.mirrorEntity = mirrorEntity;
        invalidate();
    }

    /**
     * The effect drawn at width x height, the view's drawing scaled by scaleX and scaleY.
     */
    public Bitmap createBitmap(float scaleX, float scaleY, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.scale(scaleX, scaleY);
        drawMirror(canvas, getWidth(), getHeight());
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawMirror(canvas, getWidth(), getHeight());
    }

    /**
     * Draws the photo centre-cropped into dst, flipped as asked.
     */
    private void drawPhoto(Canvas canvas, RectF dst, boolean flipH, boolean flipV) {
        float scale = Math.max(dst.width() / bitmap.getWidth(), dst.height() / bitmap.getHeight());
        float srcW = dst.width() / scale, srcH = dst.height() / scale;
        float left = (bitmap.getWidth() - srcW) / 2f, top = (bitmap.getHeight() - srcH) / 2f;
        Rect src = new Rect((int) left, (int) top, (int) (left + srcW), (int) (top + srcH));
        canvas.save();
        canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, dst.centerX(), dst.centerY());
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }

    /**
     * Draws a part of the full-view image (given as fractions) into a part of the view, flipped.
     */
    private void drawPart(Canvas canvas, Bitmap full, RectF from, RectF to, boolean flipH, boolean flipV, int w, int h) {
        Rect src = new Rect((int) (from.left * w), (int) (from.top * h), (int) (from.right * w), (int) (from.bottom * h));
        RectF dst = new RectF(to.left * w, to.top * h, to.right * w, to.bottom * h);
        canvas.save();
        canvas.scale(flipH ? -1 : 1, flipV ? -1 : 1, dst.centerX(), dst.centerY());
        canvas.drawBitmap(full, src, dst, paint);
        canvas.restore();
    }

    private void drawMirror(Canvas canvas, int w, int h) {
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        if (mirrorEntity == null || mirrorEntity.getId() == 0) {
            drawPhoto(canvas, new RectF(0, 0, w, h), false, false);
            return;
        }
        // The photo as it fills the view, from which the effect takes its parts.
        Bitmap full = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawPhoto(new Canvas(full), new RectF(0, 0, w, h), false, false);
        int id = mirrorEntity.getId();
        if (mirrorEntity.getType() == MirrorType.TWO_D) {
            RectF left = new RectF(0, 0, 0.5f, 1), right = new RectF(0.5f, 0, 1, 1);
            RectF top = new RectF(0, 0, 1, 0.5f), bottom = new RectF(0, 0.5f, 1, 1);
            if (id == 1) {
                drawPart(canvas, full, left, left, false, false, w, h);
                drawPart(canvas, full, left, right, true, false, w, h);
            } else if (id == 2) {
                drawPart(canvas, full, right, right, false, false, w, h);
                drawPart(canvas, full, right, left, true, false, w, h);
            } else if (id == 3) {
                drawPart(canvas, full, top, top, false, false, w, h);
                drawPart(canvas, full, top, bottom, false, true, w, h);
            } else if (id == 4) {
                drawPart(canvas, full, bottom, bottom, false, false, w, h);
                drawPart(canvas, full, bottom, top, false, true, w, h);
            } else {
                RectF quarter = new RectF(0, 0, 0.5f, 0.5f);
                drawPart(canvas, full, quarter, quarter, false, false, w, h);
                drawPart(canvas, full, quarter, new RectF(0.5f, 0, 1, 0.5f), true, false, w, h);
                drawPart(canvas, full, quarter, new RectF(0, 0.5f, 0.5f, 1), false, true, w, h);
                drawPart(canvas, full, quarter, new RectF(0.5f, 0.5f, 1, 1), true, true, w, h);
            }
        } else {
            RectF whole = new RectF(0, 0, 1, 1);
            RectF photo, reflection;
            boolean vertical = id == 1;
            if (vertical) {
                photo = new RectF(0, 0, 1, 0.6f);
                reflection = new RectF(0, 0.6f, 1, 1);
            } else if (id == 2) {
                photo = new RectF(0.4f, 0, 1, 1);
                reflection = new RectF(0, 0, 0.4f, 1);
            } else {
                photo = new RectF(0, 0, 0.6f, 1);
                reflection = new RectF(0.6f, 0, 1, 1);
            }
            drawPart(canvas, full, whole, photo, false, false, w, h);
            // The reflection is the photo flipped towards it, fading out away from it.
            Bitmap layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas layerCanvas = new Canvas(layer);
            drawPart(layerCanvas, full, whole, reflection, !vertical, vertical, w, h);
            Paint fade = new Paint();
            float x0 = vertical ? 0 : (id == 2 ? reflection.right * w : reflection.left * w);
            float y0 = vertical ? reflection.top * h : 0;
            float x1 = vertical ? 0 : (id == 2 ? reflection.left * w : reflection.right * w);
            float y1 = vertical ? reflection.bottom * h : 0;
            fade.setShader(new LinearGradient(x0, y0, x1, y1, 0x99000000, 0x00000000, Shader.TileMode.CLAMP));
            fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            layerCanvas.drawRect(0, 0, w, h, fade);
            canvas.drawBitmap(layer, 0, 0, null);
            layer.recycle();
        }
        full.recycle();
        if (cover != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, cover.getWidth(), cover.getHeight()), new RectF(0, 0, w, h),
                    Matrix.ScaleToFit.FILL);
            canvas.drawBitmap(cover, matrix, paint);
        }
    }
}
