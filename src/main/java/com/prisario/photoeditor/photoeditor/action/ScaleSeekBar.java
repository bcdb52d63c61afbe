/*
 * Seek bar whose position is a fraction from 0 to 1 rather than a step count, for brush sizes and
 * other scales the caller maps to its own range.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ScaleSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Steps of the underlying bar; enough for a smooth drag on any screen.
     */
    private static final int STEPS = 1000;

    private ScaleChangeListener listener;

    public ScaleSeekBar(Context context) {
        this(context, null);
    }

    public ScaleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnScaleChangeListener(ScaleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to the fraction progress (0..1); the listener hears it as not from the user.
     */
    public void setProgress(float progress) {
        setProgress(Math.round(Math.max(0f, Math.min(1f, progress)) * STEPS));
    }

    public float getScale() {
        return getProgress() / (float) STEPS;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(progress / (float) STEPS, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
