package com.prisario.camera.model.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The beauty/filter strength bar. Its value is the item's float from 0 to 1, shown over the
 * range the panel sets (0 to 100, or -50 to 50 for items whose off value is the middle); the
 * preset value is kept for the panels to compare against.
 */
public class BeautySeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /** The bar's changes, with the bar itself as source. */
    public interface SeekBarChangeListener {
        void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar);

        void onStopTrackingTouch(BeautySeekBar seekBar);
    }

    private static final int STEPS = 100;
    private int min = 0;
    private int maxValue = 1;
    private float presetValue;
    private SeekBarChangeListener listener;

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(STEPS);
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the shown range (0 to 100, or -50 to 50 around a middle off value), one step a unit. */
    public void setMinAndMax(int min, int max) {
        this.min = min;
        this.maxValue = max;
        setMax(max - min);
    }

    /** The item's value, 0 to 1: the share of the bar up to the thumb. */
    public float getProgressF() {
        return getProgress() / (float) getMax();
    }

    public void setProgressF(float value) {
        setProgress(Math.round(value * getMax()));
    }

    public void setPresetValueF(float presetValue) {
        this.presetValue = presetValue;
    }

    public float getPresetValueF() {
        return presetValue;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }
}
