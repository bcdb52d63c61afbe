/*
 * The editor's plain seek bar. Its changes go to a SeekBarChangeListener. While the user drags,
 * the panels call animStart(true), which grows the thumb and shows the value above it;
 * animStart(false) shrinks it back.
 */
package com.prisario.photoeditor.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class CustomSeekBar extends SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
    /**
     * Receives this bar's events, with this bar as the source; while null, the forwarding
     * callbacks below drop every event.
     */
    private SeekBarChangeListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 at rest, 1 while dragging; the value label fades and the thumb grows with it.
     */
    private float dragFraction;
    private ValueAnimator animator;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        // Routes the platform callbacks to this bar itself; a later call to the platform setter
        // with another listener would replace this and stop the forwarding to listener.
        super.setOnSeekBarChangeListener(this);
    }

    /**
     * Overloads the platform setter rather than overriding it, because the parameter type differs;
     * it only stores the editor listener that the callbacks below consult.
     */
    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Animates into the dragging look (true) or back to rest (false).
     */
    public void animStart(boolean start) {
        // Cancelling first lets a new call take over from the current fraction, so releasing
        // during the grow animation shrinks from wherever it got to.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current dragFraction, not from 0 or 1: animStart(false) at 0.6 runs 0.6
        // to 0 over 200 ms.
        animator = ValueAnimator.ofFloat(dragFraction, start ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dragFraction = (float) animation.getAnimatedValue();
                if (getThumb() != null) {
                    // Drawable levels run 0 to 10000, so fraction 0.5 gives level 5000; a thumb
                    // that reacts to its level grows with the drag.
                    getThumb().setLevel((int) (dragFraction * 10000));
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dragFraction > 0 && getThumb() != null) {
            Rect thumb = getThumb().getBounds();
            textPaint.setAlpha((int) (255 * dragFraction));
            // The thumb's bounds are in the padded, offset track space, so left padding is added
            // and the thumb offset subtracted to centre the label over the thumb in view
            // coordinates.
            float x = getPaddingLeft() + thumb.exactCenterX() - getThumbOffset();
            // Lifting the baseline by the font's descent keeps letters below the baseline from
            // overlapping the thumb's top.
            canvas.drawText(String.valueOf(getProgress()), x, thumb.top + getPaddingTop() - textPaint.descent(), textPaint);
        }
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Passes this bar as the source instead of the platform argument, typed as the
            // editor's SeekBar.
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
