/*
 * A ruler-style dial with 51 ticks one pitch apart (lineSpacing + lineWidth), where tick index 25
 * sits at the center. Progress, kept in [-25, 25], shifts every tick so the tick for the current
 * value lands over a fixed indicator dot. onMeasure fixes the view size and calls initLineX to lay
 * out the resting tick positions. Touch drags go through updateProgress and report fromUser true.
 * setProgress(float, boolean) clamps the value, optionally animates to it, and reports fromUser
 * false. In an RTL locale the drag direction, the tick offset and the labels are mirrored.
 */
package com.prisario.photoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.utils.PackageUtils;
import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import resources.StyleableRes;

public class CursorSeekBar extends View {
    private String text;
    private int color;
    private int lineHeight, lineWidth, lineSpacing, textHeight;
    private int indicatorHeight, indicatorRadius;
    private int viewWidth, viewHeight;
    private float gradientStartX, gradientEndX, maxDistance;
    /**
     * There is one tick per integer value from -25 to 25.
     */
    private final int lineNumber = 51;
    private float[] lineX = new float[lineNumber];
    private Paint paint;
    private TextPaint textPaint;
    private ProgressListener listener;
    private float mProgress;
    private ObjectAnimator animator;
    private float lastClickX;
    private Rect textRect;

    /**
     * This comes from the isBoundGradient XML attribute. When true, ticks fade out away from the
     * center band.
     */
    private boolean isBoundGradient;

    public CursorSeekBar(Context context) {
        this(context, null);
    }

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.CursorSeekBar);
        isBoundGradient = typedArray.getBoolean(StyleableRes.CursorSeekBar_isBoundGradient, false);
        typedArray.recycle();

        setBackground(null);
        textRect = new Rect();
        mProgress = 0;

        textHeight = DensityUtil.dp2px(context, 15);
        lineHeight = DensityUtil.dp2px(context, 20);
        lineWidth = DensityUtil.dp2px(context, 1.5f);
        lineSpacing = DensityUtil.dp2px(context, 8);
        indicatorHeight = DensityUtil.dp2px(context, 14);
        indicatorRadius = DensityUtil.dp2px(context, 2.5f);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 10));
        color = ContextCompat.getColor(context, ColorRes.TINT);
    }

    private void initLineX() {
        // The other ticks are placed one pitch apart on either side of the center tick. For
        // example, with a 20 px pitch, tick 24 sits 20 px left of center.
        lineX[25] = viewWidth / 2f;
        for (int i = 0; i < lineNumber; i++) {
            if (i < 25) {
                lineX[i] = lineX[25] - (25 - i) * (lineSpacing + lineWidth);
            } else if (i > 25) {
                lineX[i] = lineX[25] + (i - 25) * (lineSpacing + lineWidth);
            }
        }
        // maxDistance is the distance from the center tick to an end tick. A progress of ±25
        // shifts the ticks by exactly this amount.
        maxDistance = (lineSpacing + lineWidth) * 25;
        // The fully opaque band covers 10 pitches on each side of the center.
        gradientStartX = viewWidth / 2f - (lineSpacing + lineWidth) * 10;
        gradientEndX = viewWidth / 2f + (lineSpacing + lineWidth) * 10;
    }

    private void setPaintColor(float x) {
        if (isBoundGradient) {
            // The fade zone is a quarter of maxDistance, about 6.25 pitches. Within it, alpha
            // drops from 0.5 at the band edge to 0. For example, a tick halfway into the zone gets
            // 0.25, which becomes 63 out of 255.
            float fade = maxDistance / 4f;
            float alpha = 0;
            if (x <= gradientStartX - fade) {
                // fully transparent beyond the fade area
            } else if (gradientStartX - fade < x && x < gradientStartX) {
                float dis = Math.abs(gradientStartX - x);
                alpha = (1 - dis / fade) / 2f;
            } else if (gradientStartX <= x && x <= gradientEndX) {
                alpha = 1;
            } else if (gradientEndX < x && x < gradientEndX + fade) {
                float dis = Math.abs(x - gradientEndX);
                alpha = (1 - dis / fade) / 2f;
            }
            paint.setColor(ColorUtils.setAlphaComponent(color, (int) (alpha * 255)));
            textPaint.setColor(ColorUtils.setAlphaComponent(color, (int) (alpha * 255)));
        } else {
            paint.setColor(color);
            textPaint.setColor(color);
        }
    }

    // target of the "progress" property animation
    @SuppressLint("AnimatorKeep")
    private void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    private void updateProgress(float moveX) {
        // The finger movement is halved and scaled into progress units, and the sign flips in RTL.
        // With maxDistance 700, a drag of -70 px adds 5, and onDraw then shifts the ticks 140 px,
        // twice the finger distance, in the same direction as the finger.
        mProgress += ((-moveX / 2f) / maxDistance) * 100 * (PackageUtils.isRtlLocale() ? -1f : 1f);

        // Clamping to the tick range keeps the end ticks from scrolling past the indicator.
        if (mProgress < -25) {
            mProgress = -25;
        }
        if (mProgress > 25) {
            mProgress = 25;
        }
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, mProgress, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < lineNumber; i++) {
            // Each tick is offset from its resting position in proportion to the progress. At
            // progress 25 every tick moves left by maxDistance, which brings tick 50 to the
            // center.
            float x = lineX[i] - (((mProgress) / 25f) * maxDistance * (PackageUtils.isRtlLocale() ? -1f : 1f));
            float startY, endY;
            setPaintColor(x);
            // Every fifth tick is a full-height major tick with a numeric label, giving labels
            // -25, -20, ..., 25.
            if (i % 5 == 0) {
                int value = PackageUtils.isRtlLocale() ? (25 - i) : (i - 25);
                // In RTL the values are mirrored, and negative ones are written with a trailing
                // minus, such as "10-".
                text = (PackageUtils.isRtlLocale() && value < 0) ? (Math.abs(value) + "-") : String.valueOf(value);
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                // The baseline is set so the band's spare height above the glyph bounds equals the
                // spare height below them.
                canvas.drawText(text, x, textHeight - (textHeight - textRect.height()) / 2f, textPaint);
                startY = textHeight;
                endY = textHeight + lineHeight;
            } else {
                // Minor ticks cover only the middle half of lineHeight.
                startY = textHeight + lineHeight / 4f;
                endY = textHeight + lineHeight * 3 / 4f;
            }
            canvas.drawLine(x, startY, x, endY, paint);
        }
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.INDICATOR));
        // The indicator is drawn last, at the horizontal center below the ticks, and never moves.
        canvas.drawCircle(getWidth() / 2f, textHeight + lineHeight + indicatorHeight / 2f, indicatorRadius, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size ignores the parent's specs: the width is 30 pitches and the height is the text,
        // tick and indicator rows stacked. initLineX runs here because viewWidth is only known at
        // this point.
        setMeasuredDimension(viewWidth = (lineSpacing + lineWidth) * (6 * 5), viewHeight = textHeight + lineHeight + indicatorHeight);
        initLineX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastClickX = event.getX();
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the movement since the previous event is applied, so progress accumulates
                // across MOVE events.
                updateProgress(event.getX() - lastClickX);
                lastClickX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every event consumes the whole gesture, so MOVE and UP keep arriving
        // after DOWN.
        return true;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress, boolean isAnimate) {
        if (progress < -25) {
            progress = -25;
        }
        if (progress > 25) {
            progress = 25;
        }
        if (isAnimate) {
            // This animates from the current mProgress to the clamped target over 200 ms through
            // the private setProgress.
            animator = ObjectAnimator.ofFloat(this, new Property<CursorSeekBar, Float>(Float.class, "progress") {
                @Override
                public Float get(CursorSeekBar object) {
                    return object.mProgress;
                }

                @Override
                public void set(CursorSeekBar object, Float value) {
                    object.setProgress(value);
                }
            }, mProgress, progress);
            animator.setDuration(200);
            animator.start();
            // The listener receives the final target once, right away, and not on every animation
            // frame.
            if (listener != null) {
                listener.onProgressChanged(this, progress, false);
            }
        } else {
            setProgress(progress);
            if (listener != null) {
                listener.onProgressChanged(this, progress, false);
            }
        }
    }


    public interface ProgressListener {
        void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CursorSeekBar seekBar);

        void onStopTrackingTouch(CursorSeekBar seekBar);
    }
}
