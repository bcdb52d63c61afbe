/*
 * Cuts a shape out of the photo. The photo is shown fitted into the view; with action 2 the chosen
 * shape (a square box, centred at first, half the photo's shorter side) is drawn over it and can be
 * dragged with one finger and resized with two; what lies outside it is dimmed. With action 1 (free)
 * no shape is used. cutoutBitmap returns the photo cut to the shape at the photo's own size (the
 * whole photo for action 1). The listener hears every move or resize of the shape.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.cutout.shape.ShapeEntity;

import shape.ShapePathBuilder;

/**
 * Keeps the shape's box in photo pixels and maps it to the screen with photoMatrix when drawing.
 * Touch input goes the other way: finger movement in view pixels is divided by the matrix scale
 * before it moves the box, so the cutout stays exact at the photo's size.
 */
public class CutoutShapeView extends View {

    public interface OnCutoutShapeChangeListener {
        void onCutoutShapeChange();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Maps photo pixels onto the view, fitted and centred. It stays the identity until both a
     * bitmap and a laid-out size are known.
     */
    private final Matrix photoMatrix = new Matrix();
    /**
     * The shape's box in photo pixels.
     */
    private final RectF shapeBox = new RectF();
    private Bitmap originalBitmap;
    private ShapeEntity shapeEntity;
    private int action = 2;
    private OnCutoutShapeChangeListener listener;
    /**
     * The last finger position is in view pixels. A lastSpan of 0 means there is no two-finger
     * baseline yet.
     */
    private float lastX, lastY, lastSpan;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffffffff);
    }

    public void setOnCutoutShapeChangeListener(OnCutoutShapeChangeListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // The bitmap must not be null. Each new photo resets the box; for example, an 800x600
        // photo gets side 300 and the box (250,150)-(550,450).
        float side = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f;
        shapeBox.set((bitmap.getWidth() - side) / 2f, (bitmap.getHeight() - side) / 2f,
                (bitmap.getWidth() + side) / 2f, (bitmap.getHeight() + side) / 2f);
        // If the view is not laid out yet, the matrix stays the identity until onSizeChanged
        // recomputes it.
        updateMatrix();
        invalidate();
    }

    /**
     * 1 for the free cutout (no shape), 2 to cut with the shape.
     */
    public void setAction(int action) {
        this.action = action;
        invalidate();
    }

    public int getAction() {
        return action;
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    private boolean usesShape() {
        return action == 2 && shapeEntity != null;
    }

    private Path shapePath(RectF box) {
        // The path comes out in the same coordinates as the box it is given: photo pixels for
        // shapeBox.
        return ShapePathBuilder.build(getContext(), shapeEntity.getType(), box, 0);
    }

    /**
     * The photo cut to the shape, transparent outside it, at the photo's size.
     */
    public Bitmap cutoutBitmap() {
        if (!usesShape()) {
            // Without a shape the caller still gets a new mutable ARGB_8888 bitmap rather than the
            // view's own photo.
            return originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap result = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The canvas has no transform, so the box in photo pixels clips at the photo's own size,
        // and the area outside stays transparent.
        canvas.clipPath(shapePath(shapeBox));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return result;
    }

    private void updateMatrix() {
        photoMatrix.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // For example, an 800x600 photo in a 400x400 view scales by 0.5 to 400x300 and is
            // shifted down 50 pixels.
            photoMatrix.setRectToRect(new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the gesture, so the view gets none of its later events.
        if (!usesShape() || originalBitmap == null) {
            return false;
        }
        // The fit scale is uniform, so mapping a radius of 1 gives the scale factor. At 0.5, a
        // 10-pixel drag moves the box 20 photo pixels.
        float scale = photoMatrix.mapRadius(1f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger sets the baseline that the next move's span is compared with.
                lastSpan = span(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // With no baseline, the first move only records the span and does not resize.
                    if (lastSpan > 0) {
                        float factor = span / lastSpan;
                        float half = shapeBox.width() * factor / 2f;
                        float limit = Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) / 2f;
                        // The side stays between a tenth and all of the photo's shorter side; for
                        // an 800x600 photo, half stays in 30..300. Resizing keeps the box centre
                        // fixed.
                        half = Math.max(limit / 10f, Math.min(limit, half));
                        shapeBox.set(shapeBox.centerX() - half, shapeBox.centerY() - half,
                                shapeBox.centerX() + half, shapeBox.centerY() + half);
                    }
                    lastSpan = span;
                } else {
                    shapeBox.offset((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                if (listener != null) {
                    listener.onCutoutShapeChange();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastSpan = 0;
                // The finger left on screen continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent event) {
        // The distance between the first two pointers, in view pixels.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (originalBitmap == null) {
            return;
        }
        canvas.save();
        // The photo and the dimming are drawn in photo pixels through the matrix.
        canvas.concat(photoMatrix);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        if (usesShape()) {
            Path shape = shapePath(shapeBox);
            Path outside = new Path();
            outside.addRect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), Path.Direction.CW);
            // Cutting the shape out of the photo's rectangle leaves only the area to dim.
            outside.op(shape, Path.Op.DIFFERENCE);
            canvas.drawPath(outside, dimPaint);
            // The canvas is restored before the outline and the path is transformed by hand, so
            // the stroke width stays in screen pixels instead of scaling with the photo.
            canvas.restore();
            Path onScreen = new Path(shape);
            onScreen.transform(photoMatrix);
            canvas.drawPath(onScreen, linePaint);
        } else {
            canvas.restore();
        }
    }
}
