/*
 * Builds the fit editor's shadow panel: two seek bars for size and opacity and a horizontal list
 * of preset colors, each sending its value straight to FitView. The color list takes its check
 * state from FitView's shadow color, so the mark follows what FitView holds rather than a local
 * field. Touches on the panel are consumed so they do not reach the views below.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import app.resources.ArrayRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

public class FitShadowView {
    private PhotoEditorActivity activity;
    private View rootView;
    private CustomSeekBar shadowSizeSeekBar;
    private CustomSeekBar shadowOpacitySeekBar;
    private TextView sizeText;
    private TextView opacityText;
    private RecyclerView colorRecyclerView;
    private ColorAdapter colorAdapter;
    /**
     * Preset colors loaded from the shadowColors integer array resource and handed to
     * ColorAdapter.
     */
    private int[] colors;

    public FitShadowView(PhotoEditorActivity activity, FitFragment fitFragment,
                         FitView fitView, FitThreeLevelView fitThreeLevelView) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fitShadowLayout, null);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        shadowSizeSeekBar = rootView.findViewById(ResourceIds.shadowSizeSeekBar);
        shadowOpacitySeekBar = rootView.findViewById(ResourceIds.shadowOpacitySeekBar);
        sizeText = rootView.findViewById(ResourceIds.shadowSizeText);
        opacityText = rootView.findViewById(ResourceIds.shadowOpacityText);

        shadowSizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
                // The raw progress is both shown and passed on as the shadow size; no scaling
                // happens here.
                sizeText.setText(String.valueOf(progress));
                fitView.setShadowSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
                // Opacity follows the same rule: the label shows the progress value and FitView
                // receives it unchanged.
                opacityText.setText(String.valueOf(progress));
                fitView.setShadowOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        colors = activity.getResources().getIntArray(ArrayRes.shadowColors);
        // 12 dp converted to pixels, used for the spacing given to SpaceItemDecoration.
        int px = DensityUtil.dp2px(activity, 12.0f);
        colorRecyclerView = rootView.findViewById(ResourceIds.shadowColorList);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the list's
        // own size.
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false,
                px, px));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // Check marks are compared against FitView's current shadow color.
                return fitView.getShadowColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                fitView.setShadowColor(color);
                // After FitView takes the new color, refreshCheckStates redraws the marks, which
                // read the color back through getSelectedColor.
                colorAdapter.refreshCheckStates();
            }
        });
        colorRecyclerView.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout frameLayout) {
        frameLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(rootView);
    }
}
