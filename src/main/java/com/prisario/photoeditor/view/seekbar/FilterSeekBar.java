/*
 * Seek bar of the filter and adjust panels. With double orientation the value grows both ways from
 * the middle (e.g. brightness -50..50), and the filled part runs from the centre to the thumb.
 * Type 0 draws the plain track; type 1 draws a gradient track, such as the hue circle or the cold
 * to warm colour temperature scale, from setGradientColor.
 */
package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

public class FilterSeekBar extends SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
    private static final int[] HUE_COLORS = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff,
            0xffff00ff, 0xffff0000};
    private static final int[] COLOR_TEMPERATURE_COLORS = {0xff4fa8ff, 0xffffffff, 0xffffb340};

    private SeekBarChangeListener listener;
    private boolean doubleOri;
    private int type;
    private int[] gradientColors;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setDoubleOri(boolean doubleOri) {
        this.doubleOri = doubleOri;
        invalidate();
    }

    /**
     * 0 for the plain track, 1 for the gradient track.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setGradientColor(int[] colors) {
        gradientColors = colors;
        invalidate();
    }

    public int[] getHueColors() {
        return HUE_COLORS;
    }

    public int[] getColorTemperatureColors() {
        return COLOR_TEMPERATURE_COLORS;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float half = 2 * getResources().getDisplayMetrics().density;
        trackRect.set(left, centerY - half, right, centerY + half);
        if (type == 1 && gradientColors != null) {
            trackPaint.setShader(new LinearGradient(left, 0, right, 0, gradientColors, null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(trackRect, half, half, trackPaint);
            trackPaint.setShader(null);
        } else {
            trackPaint.setColor(0x66ffffff);
            canvas.drawRoundRect(trackRect, half, half, trackPaint);
            // The filled part starts at the middle for double orientation, else at the left end.
            float fraction = getMax() == 0 ? 0 : getProgress() / (float) getMax();
            float thumbX = left + (right - left) * fraction;
            float start = doubleOri ? (left + right) / 2f : left;
            trackPaint.setColor(0xffffffff);
            canvas.drawRect(Math.min(start, thumbX), centerY - half, Math.max(start, thumbX), centerY + half, trackPaint);
        }
        if (getThumb() != null) {
            canvas.save();
            canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
            getThumb().draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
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
