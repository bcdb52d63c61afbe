/*
 * Maps a seek bar to a zoom factor on FitView, relative to the scale FitView last reported through
 * its zoom listener. The label shows progress shifted so that 50 reads as 0.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class FitPositionView implements SeekBarChangeListener, FitView.ZoomListener {
    private PhotoEditorActivity activity;
    private View layoutView;
    private CustomSeekBar seekBar;
    private TextView valueText;
    private FitView fitView;
    /**
     * The base scale the slider multiplies. It starts from FitView's scale at construction and
     * follows onScaleChanged afterwards.
     */
    private float currentScale;

    public FitPositionView(PhotoEditorActivity activity, FitView fitView) {
        this.activity = activity;
        this.fitView = fitView;
        this.fitView.setOnZoomListener(this);
        layoutView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fitPositionLayout, null);
        // Consumes every touch on the panel so it does not reach the views below.
        layoutView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBar = layoutView.findViewById(ResourceIds.positionSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = layoutView.findViewById(ResourceIds.positionText);
        currentScale = fitView.getCurrentScale();
    }

    @Override
    public void onScaleChanged(float scale) {
        currentScale = scale;
    }

    public void addToLayout(FrameLayout frameLayout) {
        frameLayout.addView(layoutView);
    }

    public void bringToFront(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(layoutView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
        // The label is progress minus 50. For example, progress 75 shows 25 and progress 20 shows
        // -30.
        valueText.setText(String.valueOf(progress - 50));
        float scale;
        // At 50 and above the image shrinks, below 50 it grows. Progress 50 gives 1.0, 100 gives
        // 0.5, 0 gives 2.0 and 49 gives 1.02, each then multiplied by currentScale.
        if (progress >= 50) {
            scale = (100 - progress + 50) / 100.0f;
        } else {
            scale = (100 - progress) / 50.0f;
        }
        scale = scale * currentScale;
        fitView.setScale(scale);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
