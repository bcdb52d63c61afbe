/*
 * Turns a stock seek bar upright by giving it swapped sizes when measuring and laying out, then
 * rotating the canvas a quarter turn before the base draws. Touches are handled here, not by the
 * base: the finger's height becomes the progress, and the kept listener is called for start,
 * change and stop directly.
 */
package com.prisario.camera.model.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar standing upright, maximum at the top (the exposure bar beside the focus ring). The
 * theme colour marks the middle (no compensation).
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    private static final int THEME_COLOR = 0xFFFFC000;
    private boolean themeColor;
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept because onTouchEvent calls the listener itself.
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /** Tints the thumb in the theme colour (true) or back to white. */
    public void updateTheme(boolean useThemeColor) {
        themeColor = useThemeColor;
        if (getThumb() != null) {
            getThumb().setColorFilter(useThemeColor ? THEME_COLOR : 0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        }
        invalidate();
    }

    public boolean isThemeColor() {
        return themeColor;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measures with width and height swapped, and the result is swapped back, so its
        // horizontal track runs along the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped lets the base lay out track and thumb along the height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 sends the drawing above the view; translating by -height along the
        // rotated axis brings it back, with the track's start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size change so the base places the thumb again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /** Touches map the height to the range, bottom to top. */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide by zero below.
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: a touch also moves the thumb
            case MotionEvent.ACTION_MOVE:
                // Max 100, height 400, touch at y 100: 100 - 25 = 75, so higher touches give
                // larger values.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                // The finger can move past either end of the bar.
                progress = Math.max(0, Math.min(getMax(), progress));
                super.setProgress(progress);
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
