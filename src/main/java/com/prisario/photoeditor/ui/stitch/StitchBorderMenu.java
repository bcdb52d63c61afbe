/*
 * Bottom menu for the stitch border: a colour list whose first entry means no border, and a seek
 * bar for the border ratio. The chosen colour and ratio live in StitchView. The adapter reads them
 * back through the listener to draw its check marks, and a border colour of 0 stands for none.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.ColorNoneAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;

public class StitchBorderMenu extends BaseMenu implements View.OnClickListener, SeekBarChangeListener {

    private StitchActivity mActivity;
    private StitchView stitchView;
    private RecyclerView mColorRecyclerView;
    private CustomSeekBar seekBarBorder;
    private ColorNoneAdapter colorNoneAdapter;
    private CenterLayoutManager centerLayoutManager;

    public StitchBorderMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 152f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_stitch_border_menu;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.border_menu_close).setOnClickListener(this);

        mColorRecyclerView = view.findViewById(ResourceIds.color_recycler_view);
        int padding = DensityUtil.dp2px(mActivity, 16f);
        mColorRecyclerView.setHasFixedSize(true);
        mColorRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, padding, padding));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(centerLayoutManager);
        colorNoneAdapter = new ColorNoneAdapter(mActivity, new ColorNoneAdapter.ColorNoneSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 is the "none" entry. It stores colour 0 and disables the width bar;
                // any real colour turns the bar back on.
                if (position == 0) {
                    stitchView.setBorderColor(0);
                    seekBarBorder.setEnabled(false);
                } else {
                    stitchView.setBorderColor(color);
                    seekBarBorder.setEnabled(true);
                }
                // Selection marks are redrawn from StitchView's updated colour.
                colorNoneAdapter.refreshCheckStates();
            }

            @Override
            public boolean isNoneSelected() {
                // "None" is read as a stored colour of exactly 0. A real colour whose int value is
                // 0 (fully transparent black) would therefore show as none.
                return stitchView.getBorderColor() == 0;
            }

            @Override
            public int getSelectedColor() {
                return stitchView.getBorderColor();
            }
        });
        mColorRecyclerView.setAdapter(colorNoneAdapter);

        seekBarBorder = view.findViewById(ResourceIds.seek_bar_border);
        seekBarBorder.setOnSeekBarChangeListener(this);

        // The bar starts at the view's current ratio but disabled, whatever border colour is
        // already set.
        seekBarBorder.setProgress(stitchView.getBorderRatio());
        seekBarBorder.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress step is passed to the view at once, not only when the drag ends.
        stitchView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Touch start and end switch the bar's own animation on and off.
        seekBarBorder.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(false);
    }
}
