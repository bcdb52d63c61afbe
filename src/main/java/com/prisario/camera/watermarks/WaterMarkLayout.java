/*
 * Hosts the watermark child views and paints them onto a canvas or a new bitmap, turned to the
 * layout's current rotation. While attached to a window it listens for rotation updates; each one
 * rotates the layout and, once a size has been stored through setLayoutParams(int, int), swaps
 * width and height for turns other than 0 and 180 degrees.
 */
package com.prisario.camera.watermarks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisario.camera.model.ui.rotate.RotationObserver;

public class WaterMarkLayout extends ConstraintLayout implements RotationObserver.OnRotationListener {

    /**
     * Unrotated size from setLayoutParams(int, int); both stay zero until it is called, and
     * rotation updates then skip resizing.
     */
    private int width;
    private int height;

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean canDraw() {
        return getChildCount() > 0;
    }

    public void drawCanvas(Canvas canvas) {
        try {
            canvas.save();
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            float rotation = getRotation();
            canvas.rotate(rotation, getWidth() / 2.0f, getHeight() / 2.0f);
            // Quarter turns shift by half the size gaps, e.g. a 400x300 view at 90 degrees drawn
            // into the 300x400 bitmap from getBitmap moves by (50, 50).
            if (270.0f == rotation) {
                canvas.translate(-(getWidth() - width) / 2, (getHeight() - height) / 2);
            } else if (90.0f == rotation) {
                canvas.translate((getWidth() - width) / 2, -(getHeight() - height) / 2);
            }
            draw(canvas);
            canvas.restore();
        } catch (Exception e) {
        }
    }

    public Bitmap getBitmap() {
        if (getChildCount() <= 0)
            return null;

        int width;
        int height;
        // Quarter turns give the bitmap swapped dimensions so the turned content fits it.
        if (getRotation() == 0.0f || getRotation() == 180.0f) {
            width = getWidth();
            height = getHeight();
        } else {
            width = getHeight();
            height = getWidth();
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            drawCanvas(canvas);
        } catch (Exception e) {
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows attach and detach, so the observer refers to this view only while
        // it is in a window.
        RotationObserver.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RotationObserver.getInstance().unregister(this);
    }

    @Override
    public void rotation(float f) {
        setRotation(f, this.width, this.height);
    }

    public void setLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
        float rotation = getRotation();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Angles other than exactly 0 or 180 count as quarter turns here and in setRotation; the
        // view must already have layout params.
        if (rotation == 0.0f || rotation == 180.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            layoutParams.width = height;
            layoutParams.height = width;
        }
        setLayoutParams(layoutParams);
    }

    public void setRotation(float rotation, int width, int height) {
        setRotation(rotation);
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (rotation == 0.0f || rotation == 180.0f) {
                layoutParams.width = width;
                layoutParams.height = height;
            } else {
                layoutParams.width = height;
                layoutParams.height = width;
            }
            setLayoutParams(layoutParams);
        }
    }
}
