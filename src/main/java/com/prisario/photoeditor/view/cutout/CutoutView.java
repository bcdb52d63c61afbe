/*
 * Shows a bitmap for cutting out, letting the user edit it with a Pen using one finger and zoom
 * with two. originalMatrix fits the bitmap into the view, setMatrix holds the user's zoom and pan,
 * and tempMatrix is their product used for drawing. Touch points pass through the inverse of
 * setMatrix before reaching the pen, so strokes live in the fitted, unzoomed space. When a stroke
 * ends, createCacheBitmap bakes it into cacheBitmap at the bitmap's own resolution and hands the
 * result to CutoutHistory. setSegmentBitmap and setCacheFilePath replace or combine cacheBitmap
 * from outside.
 */
package com.prisario.photoeditor.view.cutout;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.utils.BitmapUtils;
import com.prisario.photoeditor.utils.GeometryUtil;
import com.prisario.photoeditor.utils.MatrixUtils;
import com.prisario.photoeditor.utils.StorageUtils;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import brush.ContextPen;
import brush.Pen;
import app.resources.StringRes;

public class CutoutView extends View implements ValueAnimator.AnimatorUpdateListener {
    private static final String TAG = "CutoutView";
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, 3);
    private int viewWidth;
    private int viewHeight;
    private Bitmap originalBitmap;
    private Bitmap segmentBitmap;
    /**
     * Edited result at originalBitmap's pixel size. Null means no edit has been applied, and the
     * original is drawn instead.
     */
    private Bitmap cacheBitmap;
    private BrushParams configure = new BrushParams();
    private boolean isDraw;
    private Pen pen;
    private Paint bitmapPaint;
    private Paint repairPaint;
    /**
     * Fit of the bitmap into the view, rebuilt by setOriginalMatrix.
     */
    private Matrix originalMatrix = new Matrix();
    /**
     * User zoom and pan applied after the fit; reset to identity when a new bitmap is set.
     */
    private Matrix setMatrix = new Matrix();
    /**
     * originalMatrix followed by setMatrix. Each change to either is followed by rebuilding this
     * and calling setBitmapRect.
     */
    private Matrix tempMatrix = new Matrix();
    /**
     * The bitmap's bounds on screen under tempMatrix. Strokes are clipped to it, and it decides
     * how to settle after a pinch.
     */
    private RectF bitmapRect = new RectF();
    /**
     * Inverse of setMatrix, computed on each finger down and reused for the rest of that stroke.
     */
    private Matrix setInvertMatrix = new Matrix();
    private PointF onePoint = new PointF();
    private PointF twoPoint = new PointF();
    private PointF centerPoint = new PointF();
    private float[] downPoint = new float[2];
    private int touchFingerCount;
    private boolean isZoom;
    private ValueAnimator mZoomAnimator;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);

        repairPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        repairPaint.setDither(true);
        // SRC_IN keeps the drawn source only where the layer already has pixels, so drawing
        // originalBitmap with it fills only the areas covered by pen strokes.
        repairPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mZoomAnimator = ValueAnimator.ofFloat();
        mZoomAnimator.setDuration(150);
        mZoomAnimator.addUpdateListener(this);
        pen = new ContextPen(context);
    }

    /**
     * Replays the current stroke onto a bitmap the size of the original. Pen coordinates are in
     * fitted view space, so concatenating the inverse of originalMatrix maps them to bitmap
     * pixels. For example, with fit scale 0.5 and y offset 250, the stroke point (100, 300) lands
     * at pixel (200, 100).
     */
    private Bitmap createCacheBitmap() {
        Matrix tmp = new Matrix();
        MatrixUtils.invertMatrix(originalMatrix, tmp);
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int saveCount;
        // For a ContextPen, the previous result and the stroke share one layer. Otherwise the
        // stroke gets its own layer, used as a mask that brings back original pixels on top of the
        // previous result.
        if (pen instanceof ContextPen) {
            saveCount = canvas.saveLayer(0, 0, result.getWidth(), result.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap, 0, 0, bitmapPaint);
            canvas.save();
            canvas.concat(tmp);
            pen.draw(canvas);
            canvas.restore();
        } else {
            canvas.drawBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap, 0, 0, bitmapPaint);
            saveCount = canvas.saveLayer(0, 0, result.getWidth(), result.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.save();
            canvas.concat(tmp);
            pen.draw(canvas);
            canvas.restore();
            canvas.drawBitmap(originalBitmap, 0, 0, repairPaint);
        }
        // Restoring to saveCount composites the layer onto result.
        canvas.restoreToCount(saveCount);
        return result;
    }

    private void onDownEvent(MotionEvent event) {
        // Computed once per stroke here; onDrawEvent and onUpEvent reuse it, so this must run
        // first in each gesture.
        MatrixUtils.invertMatrix(setMatrix, setInvertMatrix);
        downPoint[0] = event.getX();
        downPoint[1] = event.getY();

        MatrixUtils.mapPoints(setInvertMatrix, downPoint);
        // The pen size is refreshed on every down so that it matches the zoom at the start of the
        // stroke.
        setPenConfigure();
        pen.onDown(downPoint[0], downPoint[1]);
        invalidate();
    }

    private void onDrawEvent(MotionEvent event) {
        downPoint[0] = event.getX();
        downPoint[1] = event.getY();

        MatrixUtils.mapPoints(setInvertMatrix, downPoint);
        pen.onMove(downPoint[0], downPoint[1]);
        invalidate();
    }

    /**
     * Runs when a pinch ends zoomed in, correcting each axis separately. If the scaled bitmap is
     * larger than the view, an edge that has moved inside is pulled back; otherwise the bitmap is
     * centered. For example, with a view 1000 wide and bitmapRect from 100 to 1600, the right edge
     * is not inside but left is 100, so translateX drops by 100 and the left edge lands at 0. A
     * width of 800 with left at 50 instead moves left to 100, centering it.
     */
    private void onGestureZoomIn() {
        float translateX = MatrixUtils.getTranslateX(setMatrix);
        float translateY = MatrixUtils.getTranslateY(setMatrix);
        float bmpWidth = bitmapRect.width();
        float bmpHeight = bitmapRect.height();
        PropertyValuesHolder pvhTranslateX = null;
        PropertyValuesHolder pvhTranslateY = null;
        if (bmpWidth > viewWidth) {
            if (bitmapRect.right < viewWidth) {
                pvhTranslateX = PropertyValuesHolder.ofFloat("translateX", translateX,
                        viewWidth - bitmapRect.right + translateX);
            } else if (bitmapRect.left > 0) {
                pvhTranslateX = PropertyValuesHolder.ofFloat("translateX", translateX, translateX - bitmapRect.left);
            }
        } else {
            pvhTranslateX = PropertyValuesHolder.ofFloat("translateX", translateX,
                    translateX - bitmapRect.left + (viewWidth - bmpWidth) / 2.0f);
        }

        if (bmpHeight > viewHeight) {
            if (bitmapRect.top > 0) {
                pvhTranslateY = PropertyValuesHolder.ofFloat("translateY", translateY, translateY - bitmapRect.top);
            } else if (bitmapRect.bottom < viewHeight) {
                pvhTranslateY = PropertyValuesHolder.ofFloat("translateY", translateY,
                        viewHeight - bitmapRect.bottom + translateY);
            }
        } else {
            pvhTranslateY = PropertyValuesHolder.ofFloat("translateY", translateY,
                    translateY - bitmapRect.top + (viewHeight - bmpHeight) / 2.0f);
        }
        // An axis whose edges already cover the view keeps a null holder and is not animated.
        startAnimation(null, pvhTranslateX, pvhTranslateY);
    }

    /**
     * Runs when a pinch ends at or below scale 1 and animates back to scale 1 with zero
     * translation, returning setMatrix to identity. Zeroing centerPoint makes onAnimationUpdate
     * scale about the origin, while the translate holders set the offset absolutely and end it at
     * 0.
     */
    private void onGestureZoomOut(float scale) {
        float translateX = MatrixUtils.getTranslateX(setMatrix);
        float translateY = MatrixUtils.getTranslateY(setMatrix);
        PropertyValuesHolder pvhScale = PropertyValuesHolder.ofFloat("scale", scale, 1.0f);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofFloat("translateX", translateX, 0.0f);
        PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat("translateY", translateY, 0.0f);
        centerPoint.x = 0;
        centerPoint.y = 0;
        startAnimation(pvhScale, pvhTranslateX, pvhTranslateY);
    }

    private void onMultipleUpEvent() {
        float scale = MatrixUtils.getScale(setMatrix);
        if (scale > 1.0f) {
            onGestureZoomIn();
        } else {
            onGestureZoomOut(scale);
        }
        invalidate();
    }

    /**
     * Ends a stroke by passing the last mapped point and baking the stroke into cacheBitmap.
     * pen.reset() must come only after createCacheBitmap, which still needs the stroke.
     */
    private void onUpEvent(MotionEvent event) {
        downPoint[0] = event.getX();
        downPoint[1] = event.getY();

        MatrixUtils.mapPoints(setInvertMatrix, downPoint);
        pen.onUp(downPoint[0], downPoint[1]);
        cacheBitmap = createCacheBitmap();
        pen.reset();
        invalidate();
        // Skip saving history when free storage is low
        if (StorageUtils.getAvailableSize() <= 50_000_000L) {
            ToastUtils.showToast(getContext(), StringRes.lowStorageMessage);
            return;
        }
        CutoutHistory.getInstance().pushState(cacheBitmap);
    }

    /**
     * Applies one pinch step. The pan is the movement both fingers share, found by commonMove. The
     * scale is the ratio GeometryUtil computes from the previous and current finger pairs, applied
     * about their midpoint.
     */
    private void onZoomEvent(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        centerPoint.x = ((x2 - x1) / 2.0f) + x1;
        centerPoint.y = ((y2 - y1) / 2.0f) + y1;

        float translateX = commonMove(x1 - onePoint.x, x2 - twoPoint.x);
        float translateY = commonMove(y1 - onePoint.y, y2 - twoPoint.y);

        float newScale = GeometryUtil.calculateScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, x1, y1, x2, y2);
        float oldScale = MatrixUtils.getScale(setMatrix);

        // The total scale is clamped between configure.getEdgeAlpha() and
        // configure.getEdgeWidth(). For example, with an upper bound of 4, current scale 3 and
        // step 1.5, the step becomes 4/3, so the total is exactly 4.
        if (oldScale * newScale > configure.getEdgeWidth()) {
            newScale = configure.getEdgeWidth() / oldScale;
        } else if (oldScale * newScale < configure.getEdgeAlpha()) {
            newScale = configure.getEdgeAlpha() / oldScale;
        }
        // Stores the current fingers so the next move is measured from here rather than from the
        // pinch start.
        onePoint.x = x1;
        onePoint.y = y1;
        twoPoint.x = x2;
        twoPoint.y = y2;

        setMatrix.postTranslate(translateX, translateY);
        setMatrix.postScale(newScale, newScale, centerPoint.x, centerPoint.y);
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);

        setBitmapRect();
        invalidate();
    }

    /**
     * Returns the part of two finger movements that goes the same way. Inputs 5 and 3 give 3, and
     * -4 and -7 give -4. Opposite signs or any zero give 0, so spreading the fingers zooms without
     * panning.
     */
    private static float commonMove(float a, float b) {
        if (a * b <= 0) {
            return 0;
        }
        return a > 0 ? Math.min(a, b) : Math.max(a, b);
    }

    private void setBitmapRect() {
        if (originalBitmap == null) {
            return;
        }
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        tempMatrix.mapRect(bitmapRect);
    }

    /**
     * Fits the bitmap inside the view, keeping its aspect and centering it on the free axis. A
     * 2000x1000 bitmap in a 1000x1000 view has ratio 2 ≥ 1, so scale is 0.5 and transY is (1000 -
     * 500) / 2 = 250.
     */
    private void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        float scale;
        float transY;
        float transX;
        float curValue = width / (float) height;
        float viewValue = viewWidth / (float) viewHeight;

        originalMatrix.reset();
        if (curValue >= viewValue) {
            scale = viewWidth / (float) width;
            transY = (viewHeight - (viewWidth / curValue)) / 2.0f;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(0, transY);
        } else {
            scale = viewHeight / (float) height;
            transX = (viewWidth - (viewHeight * curValue)) / 2.0f;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(transX, 0);
        }
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
    }

    private void setPenConfigure() {
        if (pen == null) {
            return;
        }
        // Dividing by the zoom keeps strokes the same size on screen, because the pen draws in
        // unzoomed space and setMatrix scales it back up. At zoom 2, a size of 20 becomes 10.
        pen.setSize(configure.computeSize() / MatrixUtils.getScale(setMatrix));
        pen.setOffset(configure.computeOffset());
    }

    /**
     * Cancels a running settle animation first so that two animations never post into setMatrix at
     * once. Null holders are dropped, and with none left nothing starts.
     */
    private void startAnimation(PropertyValuesHolder holderScale, PropertyValuesHolder holderTranslateX,
                                PropertyValuesHolder holderTranslateY) {
        if (mZoomAnimator != null && mZoomAnimator.isRunning()) {
            mZoomAnimator.cancel();
        }
        List<PropertyValuesHolder> values = new ArrayList<>();
        if (holderScale != null) {
            values.add(holderScale);
        }
        if (holderTranslateX != null) {
            values.add(holderTranslateX);
        }
        if (holderTranslateY != null) {
            values.add(holderTranslateY);
        }
        if (values.isEmpty()) {
            DebugConfig.log(TAG, "startAnimation:  no animation");
            return;
        }
        mZoomAnimator.setValues(values.toArray(new PropertyValuesHolder[0]));
        mZoomAnimator.start();
    }

    /**
     * Returns the edited result, or the original when no edit has been applied.
     */
    public Bitmap cutoutBitmap() {
        if (cacheBitmap != null) {
            return cacheBitmap;
        }
        return originalBitmap;
    }

    public BrushParams getConfigure() {
        return configure;
    }

    public Pen getPen() {
        return pen;
    }

    /**
     * Animated values are absolute targets, while setMatrix only takes relative posts, so each
     * frame turns them into a ratio and a delta. A current scale of 0.5 with animated 0.75 posts
     * 1.5. A current translateX of 40 with animated 25 posts -15.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue("scale");
        if (value != null) {
            float percentScale = (float) value / MatrixUtils.getScale(setMatrix);
            setMatrix.postScale(percentScale, percentScale, centerPoint.x, centerPoint.y);
        }

        float translateX = MatrixUtils.getTranslateX(setMatrix);
        float translateY = MatrixUtils.getTranslateY(setMatrix);

        float percentTranslateX = 0;
        Object valueX = animation.getAnimatedValue("translateX");
        if (valueX != null) {
            percentTranslateX = (float) valueX - translateX;
        }

        float percentTranslateY = 0;
        Object valueY = animation.getAnimatedValue("translateY");
        if (valueY != null) {
            percentTranslateY = (float) valueY - translateY;
        }

        if (percentTranslateX != 0 || percentTranslateY != 0) {
            setMatrix.postTranslate(percentTranslateX, percentTranslateY);
        }

        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);

        setBitmapRect();
        postInvalidate();
    }

    /**
     * Draws the same composition as createCacheBitmap, but on screen. Bitmaps go through
     * tempMatrix, and the pen goes through setMatrix alone, because its coordinates already
     * include the fit.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (originalBitmap == null) {
            return;
        }
        int saveCount;
        if (pen instanceof ContextPen) {
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap, tempMatrix, bitmapPaint);
            canvas.save();
            canvas.concat(setMatrix);
            pen.draw(canvas);
            canvas.restore();
        } else {
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, tempMatrix, bitmapPaint);
            } else {
                canvas.drawBitmap(originalBitmap, tempMatrix, bitmapPaint);
            }
            saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.save();
            // Clipping to bitmapRect keeps stroke pixels off the empty area around the bitmap,
            // matching the bounds createCacheBitmap bakes into.
            canvas.clipRect(bitmapRect);
            canvas.concat(setMatrix);
            pen.draw(canvas);
            canvas.restore();
            canvas.drawBitmap(originalBitmap, tempMatrix, repairPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oh) {
        super.onSizeChanged(w, h, oldw, oh);
        viewWidth = w;
        viewHeight = h;
        setOriginalMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap no touch is taken. Afterwards, returning true keeps the rest of each
        // gesture coming here.
        if (originalBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts as a stroke, and onDownEvent begins it at once.
                touchFingerCount = 1;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                isDraw = false;
                isZoom = false;
                onDownEvent(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                touchFingerCount++;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                twoPoint.x = event.getX(1);
                twoPoint.y = event.getY(1);
                // A second finger commits any stroke in progress and switches the gesture to zoom.
                // isZoom stays set until the next ACTION_DOWN, so moves with one finger left
                // neither draw nor pan.
                if (isDraw) {
                    isDraw = false;
                    onUpEvent(event);
                }
                isZoom = true;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int count = --touchFingerCount;
                // The view settles once fewer than two fingers remain.
                if (isZoom && count <= 1) {
                    onMultipleUpEvent();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchFingerCount >= 2 && isZoom) {
                    onZoomEvent(event);
                } else if (!isZoom) {
                    isDraw = true;
                    onDrawEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchFingerCount = 0;
                // A touch that never moved leaves isDraw false, so nothing is baked or pushed.
                if (isDraw) {
                    onUpEvent(event);
                }
                break;
        }
        return true;
    }

    /**
     * Null drops all edits so the original shows. A path loads its pixels into cacheBitmap,
     * allocating one at the original's size when none exists, so originalBitmap must already be
     * set.
     */
    public void setCacheFilePath(String filePath) {
        if (filePath == null) {
            cacheBitmap = null;
        } else {
            if (cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            BitmapUtils.loadPixelsFromFile(cacheBitmap, filePath);
        }
        invalidate();
    }

    /**
     * Resets the user's zoom and pan so the new bitmap starts fitted to the view.
     */
    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        setMatrix.reset();
        setOriginalMatrix();
        invalidate();
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }

    /**
     * The mask is scaled by the width ratio on both axes, so a mask with the original's aspect
     * covers it exactly. For example, a 500-wide mask on a 2000-wide original is drawn at 4x.
     */
    public void setSegmentBitmap(Bitmap segmentBitmap) {
        this.segmentBitmap = segmentBitmap;
        // With no earlier edit, the scaled mask itself becomes the result.
        if (cacheBitmap == null) {
            cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cacheBitmap);
            Matrix matrix = new Matrix();
            float scale = cacheBitmap.getWidth() / (float) segmentBitmap.getWidth();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(segmentBitmap, matrix, null);
        } else {
            // Combining into a new bitmap leaves the pixels of the previous cacheBitmap object
            // unchanged.
            Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
            Matrix matrix = new Matrix();
            float scale = bitmap.getWidth() / (float) segmentBitmap.getWidth();
            matrix.setScale(scale, scale);

            // Keep only the part of the current cutout covered by the segment mask
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(segmentBitmap, matrix, paint);
            cacheBitmap = bitmap;
        }
        invalidate();
        // Applies the same storage threshold as onUpEvent: the new result is shown, but it is only
        // pushed to history when enough free space is reported.
        if (StorageUtils.getAvailableSize() <= 50_000_000L) {
            ToastUtils.showToast(getContext(), StringRes.lowStorageMessage);
            return;
        }
        CutoutHistory.getInstance().pushState(cacheBitmap);
    }
}
