/*
 * The border panel: a seek bar sets the border width and a palette sets its color, both written
 * straight into the configure. Every change calls activity.refreshBorder, and unlike the
 * background panels there is no snapshot or undo. addTo puts the panel into the overlay and
 * bringToFront raises it within it.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import hd.photo.video.selfie.camera.R;

import decoration.SpaceItemDecoration;

/**
 * 边框面板：宽度 SeekBar + 色板，直接修改 configure，每次变化调 activity.refreshBorder。
 */
public class MultiFitBorderView {

    private View rootView;
    private RecyclerView recyclerView;
    private ColorAdapter adapter;
    private CustomSeekBar seekBar;

    public MultiFitBorderView(final MultiFitActivity activity, final MultiFitConfigure configure) {
        rootView = activity.getLayoutInflater().inflate(R.layout.editor_multi_fit_menu_bg_square_border, null);
        // Consumes every touch so none falls through to views beneath the panel.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        seekBar = (CustomSeekBar) rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar view, int progress, boolean changeByUser) {
                // Progress is stored as-is as the width ratio on every change, whether or not the
                // user made it.
                configure.setBorderWidthRatio(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The animation is driven on the seek bar field; the listener's parameter is not
                // used.
                MultiFitBorderView.this.seekBar.animStart(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MultiFitBorderView.this.seekBar.animStart(false);
            }
        });

        int[] colors = activity.getResources().getIntArray(R.array.editor_color_list);
        // 16dp gaps between swatches, converted to pixels.
        int space = DensityUtil.dp2px(activity, 16.0f);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_border_color);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ColorAdapter(activity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // The check mark follows the color currently in the configure rather than a stored
                // index.
                return configure.getBorderColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                configure.setBorderColor(color);
                activity.refreshBorder();
                // Makes the adapter re-read getSelectedColor so the check mark moves to the new
                // swatch.
                adapter.refreshCheckStates();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addTo(FrameLayout overlay) {
        overlay.addView(rootView);
    }

    public void bringToFront(FrameLayout overlay) {
        overlay.bringChildToFront(rootView);
    }
}
