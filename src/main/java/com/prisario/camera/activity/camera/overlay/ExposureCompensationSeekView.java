/*
 * Shows a vertical seek bar that turns its progress into an exposure compensation fraction in
 * CameraSettingsManager and hides itself after two seconds without touch. The view is itself the
 * Runnable posted for hiding, so removeCallbacks(this) cancels a pending hide whenever dragging
 * starts or the timer restarts.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.VerticalSeekBar;

import camera.CameraSettingsManager;

import hd.photo.video.selfie.camera.R;

public class ExposureCompensationSeekView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, Runnable {
    private final VerticalSeekBar mSeekBar;
    private CameraFocusView mCameraFocusView;

    public ExposureCompensationSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_exposure_compenstation_seek, this);
        mSeekBar = findViewById(R.id.exposure_compensation_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only presses on a shown bar reach the camera; setExposureCompensation pushes
        // programmatic values itself. Example: max 100, progress 50 gives ev 0.5 and turns on the
        // centre highlight.
        if (seekBar.isPressed() && mSeekBar.isShown()) {
            float ev = (float) progress / seekBar.getMax();
            CameraSettingsManager.getInstance().setExposureCompensation(ev);
            mSeekBar.updateTheme(progress == seekBar.getMax() / 2);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        removeCallbacks(this);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mSeekBar.isThemeColor()) {
            // The centre highlight is cleared half a second after release.
            mSeekBar.postDelayed(() -> mSeekBar.updateTheme(false), 500);
        }
        removeCallbacks(this);
        postDelayed(this, 2000);
    }

    @Override
    public void run() {
        setVisibility(INVISIBLE);
    }

    public void setCameraFocusView(CameraFocusView cameraFocusView) {
        mCameraFocusView = cameraFocusView;
    }

    public void setExposureCompensation(float ev) {
        mSeekBar.setProgress((int) (mSeekBar.getMax() * ev));
        CameraSettingsManager.getInstance().setExposureCompensation(ev);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE && mCameraFocusView != null) {
            // Collapsing the focus view to a zero-sized layout takes it off screen whenever this
            // bar is hidden or gone.
            mCameraFocusView.layout(0, 0, 0, 0);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(this);
        postDelayed(this, 2000);
    }
}
