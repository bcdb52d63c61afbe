/*
 * Builds the collage border pager: a seek bar for the border ratio and a horizontal color list
 * that includes a "none" entry and a picker entry. CollageView holds the border state. The adapter
 * reads its check marks back from CollageView through the listener, so each change is written to
 * CollageView before refreshCheckStates is called. The seek bar is enabled only while the border
 * color is nonzero, so the ratio can't be changed while no border is set.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class BorderPanel extends BasePager implements SeekBarChangeListener {
    private CustomSeekBar borderSeekBar;
    private RecyclerView colorRecycler;
    private CollageActivity activity;
    private CollageView collageView;
    private ColorNonePickerAdapter colorAdapter;

    public BorderPanel(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceLayouts.collage_border_pager, null);
        borderSeekBar = mContentView.findViewById(ResourceIds.border_seek_bar);
        // The initial progress is set before the listener is attached two lines below, so this
        // sync does not call setBorderRatio back.
        borderSeekBar.setProgress(collageView.getBorderRatio());
        borderSeekBar.setEnabled(collageView.getBorderColor() != 0);
        borderSeekBar.setOnSeekBarChangeListener(this);
        colorRecycler = mContentView.findViewById(ResourceIds.border_color_recycler);
        // 16 dp is converted to pixels for the screen density and used as the spacing given to the
        // item decoration.
        int space = DensityUtil.dp2px(activity, 16f);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        colorRecycler.setLayoutManager(linearLayoutManager);
        colorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNonePickerSelectListener() {

            @Override
            public int getSelectedColor() {
                return collageView.getBorderColor();
            }

            @Override
            public boolean isPickerSelected() {
                return collageView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                // A color value of 0 stands for "no border", so any color int equal to 0 is shown
                // as the none entry.
                return collageView.getBorderColor() == 0;
            }

            @Override
            public void onColorSelected(int tag, int color) {
                // tag 0 removes the border color, tag 1 opens the color picker
                if (tag == 0) {
                    // Picking the none entry ends picker mode first. setBorderColor gets false
                    // here, while selectBorderColor passes true.
                    activity.onColorPickerEnd();
                    collageView.setBorderColor(0, false);
                    borderSeekBar.setEnabled(false);
                } else if (tag == 1) {
                    activity.onColorPickerStart();
                    // Returns before refreshCheckStates, so tapping the picker entry changes
                    // neither CollageView nor the check marks.
                    return;
                } else {
                    activity.onColorPickerEnd();
                    collageView.setBorderColor(color, false);
                    borderSeekBar.setEnabled(true);
                }
                // Runs after CollageView is updated because the adapter's check states are read
                // from CollageView through the callbacks above.
                colorAdapter.refreshCheckStates();
            }
        });
        colorRecycler.setAdapter(colorAdapter);
    }

    /**
     * Applies a color chosen outside the list, with the flag set to true. A value of 0 disables
     * the seek bar just like the none entry, but unlike the list this path does not call
     * onColorPickerEnd.
     */
    public void selectBorderColor(int colorSelected) {
        borderSeekBar.setEnabled(colorSelected != 0);
        collageView.setBorderColor(colorSelected, true);
        colorAdapter.refreshCheckStates();
    }

    /**
     * Every progress change, including ones not made by the user, is written straight to
     * CollageView.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        collageView.setBorderRatio(progress);
    }

    /**
     * The seek bar's animation starts on touch and stops on release in the next method.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        borderSeekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        borderSeekBar.animStart(false);
    }

}
