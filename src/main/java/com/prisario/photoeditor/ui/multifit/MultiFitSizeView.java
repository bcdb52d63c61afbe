/*
 * Wraps an inflated size panel. Its seek bar sets the scale in the shared MultiFitConfigure and
 * then asks the activity to refresh the scale. Callers add the panel to a FrameLayout once and
 * raise it with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class MultiFitSizeView implements SeekBarChangeListener {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private View rootView;
    private TextView valueText;
    private CustomSeekBar seekBar;

    public MultiFitSizeView(MultiFitActivity activity, MultiFitConfigure configure) {
        this.activity = activity;
        this.configure = configure;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitSizeLayout, null);
        // Consuming every touch stops taps on the panel from reaching views beneath it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        valueText = (TextView) rootView.findViewById(ResourceIds.sizeValueText);
        seekBar = (CustomSeekBar) rootView.findViewById(ResourceIds.sizeSeekBar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(rootView);
    }

    /**
     * Only reorders the panel among the layout's children and does not add it.
     */
    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(rootView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
        // progress 0..100 maps to scale 0.2..1.0
        configure.setScale(0.2f + progress / 100f * 0.8f);
        // Runs on every progress change, including changes the user did not make, because fromUser
        // is ignored. For example, progress 50 gives 0.2 + 0.5 × 0.8 = 0.6.
        activity.refreshScale();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
