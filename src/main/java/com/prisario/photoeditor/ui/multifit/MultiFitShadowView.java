/*
 * Builds the shadow panel of the multi-fit fit menu from a layout: a size seek bar, an opacity
 * seek bar and a horizontal color row. Each control writes its value straight into
 * MultiFitConfigure and calls refreshShadow on the activity at once. The shadow therefore redraws
 * on every progress step rather than on release. The panel is added to a container with
 * addToLayout and raised later with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import app.resources.ArrayRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import decoration.SpaceItemDecoration;

public class MultiFitShadowView {

    private View rootView;
    private CustomSeekBar sizeSeekBar;
    private CustomSeekBar opacitySeekBar;
    private TextView sizeValueText;
    private TextView opacityValueText;

    private RecyclerView colorRecyclerView;
    private ColorAdapter colorAdapter;

    public MultiFitShadowView(MultiFitActivity activity, MultiFitConfigure configure) {
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layoutMultiFitShadow, null);
        // consume touches so they do not reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        sizeSeekBar = rootView.findViewById(ResourceIds.shadowSizeSeekBar);
        opacitySeekBar = rootView.findViewById(ResourceIds.shadowOpacitySeekBar);
        sizeValueText = rootView.findViewById(ResourceIds.shadowSizeText);
        opacityValueText = rootView.findViewById(ResourceIds.shadowOpacityText);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change whether or not the user made it, so the label,
                // the configure and the drawn shadow stay in step.
                sizeValueText.setText(String.valueOf(progress));
                configure.setShadowSize(progress);
                activity.refreshShadow();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as size: the label, the stored opacity and the redraw all follow
                // each step.
                opacityValueText.setText(String.valueOf(progress));
                configure.setShadowOpacity(progress);
                activity.refreshShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int[] colors = activity.getResources().getIntArray(ArrayRes.shadowColors);

        int space = DensityUtil.dpToPx(activity, 16);
        colorRecyclerView = rootView.findViewById(ResourceIds.shadowColorRecyclerView);
        // Declares that adapter changes do not resize the row itself, so RecyclerView can skip
        // full relayouts.
        colorRecyclerView.setHasFixedSize(true);
        // Puts 16dp of spacing, converted to pixels, between the color items.
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true,false, space,space));
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(activity,colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                return configure.getShadowColor();
            }

            @Override
            public void onColorSelected(int position, int color) {
                configure.setShadowColor(color);
                activity.refreshShadow();
                // The adapter is refreshed after the configure holds the new color, so the check
                // mark moves to it.
                colorAdapter.refreshCheckStates();
            }
        });
        colorRecyclerView.setAdapter(colorAdapter);
    }

    /**
     * Call once per container; bringToFront expects rootView to be a child of that same container
     * already.
     */
    public void addToLayout(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }
}
