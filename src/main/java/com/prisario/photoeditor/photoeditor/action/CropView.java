/*
 * Crop frame drawn over the photo of the crop screen. The crop is kept in unit coordinates of the
 * photo (0..1 on each side) and drawn inside the photo's bounds on screen, with the outside dimmed.
 * Dragging near a corner moves that corner, dragging elsewhere inside moves the whole frame; the
 * frame always stays within the photo and at least MIN_SIZE of it wide and high.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropView extends View {
    private static final float MIN_SIZE = 0.1f;

    private final RectF photoBounds = new RectF();
    private final RectF cropBounds = new RectF(0, 0, 1, 1);
    private final RectF screenRect = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final float touchRadius;
    /**
     * Corner being dragged (0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left), 4 for the
     * whole frame, -1 for none.
     */
    private int dragTarget = -1;
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(0xffffffff);
        dimPaint.setColor(0x99000000);
    }

    /**
     * Where the photo is drawn on screen, in this view's coordinates.
     */
    public void setPhotoBounds(RectF bounds) {
        photoBounds.set(bounds);
        invalidate();
    }

    /**
     * @param bounds crop in unit coordinates of the photo
     * @param scale  kept for the callers; the frame is free in shape
     */
    public void setCropBounds(RectF bounds, float scale) {
        cropBounds.set(bounds);
        invalidate();
    }

    /**
     * The crop in unit coordinates of the photo.
     */
    public RectF getCropBounds() {
        return new RectF(cropBounds);
    }

    private void mapToScreen() {
        screenRect.set(photoBounds.left + cropBounds.left * photoBounds.width(),
                photoBounds.top + cropBounds.top * photoBounds.height(),
                photoBounds.left + cropBounds.right * photoBounds.width(),
                photoBounds.top + cropBounds.bottom * photoBounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mapToScreen();
        canvas.drawRect(0, 0, getWidth(), screenRect.top, dimPaint);
        canvas.drawRect(0, screenRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, screenRect.top, screenRect.left, screenRect.bottom, dimPaint);
        canvas.drawRect(screenRect.right, screenRect.top, getWidth(), screenRect.bottom, dimPaint);
        canvas.drawRect(screenRect, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photoBounds.width() <= 0 || photoBounds.height() <= 0) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapToScreen();
                dragTarget = findTarget(x, y);
                lastX = x;
                lastY = y;
                return dragTarget >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragTarget >= 0) {
                    drag((x - lastX) / photoBounds.width(), (y - lastY) / photoBounds.height());
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            default:
                dragTarget = -1;
                return true;
        }
    }

    private int findTarget(float x, float y) {
        float[][] corners = {{screenRect.left, screenRect.top}, {screenRect.right, screenRect.top},
                {screenRect.right, screenRect.bottom}, {screenRect.left, screenRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= touchRadius) {
                return i;
            }
        }
        return screenRect.contains(x, y) ? 4 : -1;
    }

    /**
     * Applies a drag of (dx, dy) in unit coordinates to the frame or one of its corners.
     */
    private void drag(float dx, float dy) {
        RectF r = cropBounds;
        if (dragTarget == 4) {
            dx = Math.max(-r.left, Math.min(1 - r.right, dx));
            dy = Math.max(-r.top, Math.min(1 - r.bottom, dy));
            r.offset(dx, dy);
            return;
        }
        if (dragTarget == 0 || dragTarget == 3) {
            r.left = Math.max(0, Math.min(r.right - MIN_SIZE, r.left + dx));
        } else {
            r.right = Math.min(1, Math.max(r.left + MIN_SIZE, r.right + dx));
        }
        if (dragTarget == 0 || dragTarget == 1) {
            r.top = Math.max(0, Math.min(r.bottom - MIN_SIZE, r.top + dy));
        } else {
            r.bottom = Math.min(1, Math.max(r.top + MIN_SIZE, r.bottom + dy));
        }
    }
}
