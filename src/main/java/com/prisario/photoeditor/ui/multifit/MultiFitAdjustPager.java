/*
 * Runs the photo adjustment panel: a horizontal list of adjustment items and a seek bar that edits
 * the value of the selected item. The item list is built once, and one AdjustFilter is made from
 * it. Every commit hands that same filterSet instance to the configure object. Dragging the bar
 * only writes values into the items and updates the list cell and value label. The filter set is
 * pushed, and the bitmap redrawn, only when a drag ends or the reset button is tapped.
 * selectedPosition is shared by the list adapter, the seek bar listener and refreshData. It starts
 * at 0, so the first item is edited until another is tapped.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import java.util.List;

import helper.AdjustItemHelper;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;
import adjust.AdjustFilter;
import adjust.AdjustItem;

public class MultiFitAdjustPager extends BasePager implements SeekBarChangeListener {
    private MultiFitActivity activity;
    private AdjustAdapter adjustAdapter;
    private MultiFitConfigure configure;
    private List<AdjustItem> filters;
    private AdjustFilter filterSet;
    private RecyclerView filterList;

    /**
     * Index into filters of the item the seek bar edits. Only list clicks change it, and every
     * handler reads it at call time.
     */
    private int selectedPosition;

    // 进度条
    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;

    public MultiFitAdjustPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        filters = EditorListUtils.createFilters(activity);
        filterSet = new AdjustFilter(filters);
        // initView must run before refreshData, because refreshData writes into valueText and
        // seekBar, which initView assigns.
        initView();
        refreshData();
    }

    private void initView() {
        // The content view holds only the item list. The seek bar row is looked up on the
        // activity, not inside this inflated view, so it belongs to the activity's own layout.
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_adjust, null);
        seekBarLayout = (LinearLayout) mActivity.findViewById(ResourceIds.seek_bar_layout);
        // The code relies on the row's child order: child 0 is the reset button, child 1 the
        // FilterSeekBar and child 2 the value label.
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the bar to the item's default, then re-applies the whole set and redraws.
                AdjustItem filter = filters.get(selectedPosition);
                seekBar.setProgress(AdjustItemHelper.getDefaultProgress(filter));
                configure.setAdjustFilter(filterSet);
                activity.refreshBitmap();
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        // The reset listener above reads seekBar only when clicked, so assigning it after
        // registering the listener is fine.
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        filterList = (RecyclerView) mContentView.findViewById(ResourceIds.adjust_list);
        filterList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        filterList.setLayoutManager(linearLayoutManager);
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.ItemListener() {
            @Override
            public int getSelectedPosition() {
                return selectedPosition;
            }

            @Override
            public void onItemClick(int position, AdjustItem filter) {
                selectedPosition = position;
                int progress = AdjustItemHelper.getItemProgress(filter);
                // Double orientation is set before the progress, so the bar reads the new value
                // against the right range layout.
                boolean doubleOri = AdjustItemHelper.isDoubleOrientation(filter);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // Hue and colour temperature get a gradient track and type 1. Every other item
                // falls back to the plain type 0 track.
                if (filter instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (filter instanceof ColorTempAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
            }
        });
        adjustAdapter.setItems(filters);
        filterList.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean dragged) {
        // Locks on the pager, so each write of an item value and its label update run as one step.
        synchronized (this) {
            AdjustItem item = filters.get(selectedPosition);
            AdjustItemHelper.setItemValue(item, progress);
            // Redraws only the selected list cell, so the value it shows tracks the drag.
            adjustAdapter.notifyItemChanged(selectedPosition);
            boolean doubleOri = AdjustItemHelper.isDoubleOrientation(item);
            valueText.setText(AdjustItemHelper.formatValue(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Committing only on release keeps the bitmap from being re-rendered on every progress
        // step while dragging.
        configure.setAdjustFilter(filterSet);
        activity.refreshBitmap();
    }

    @Override
    public void refreshData() {
        // Reloads the bar and label from the stored value of the selected item. Unlike
        // onItemClick, it leaves the bar's type and gradient unchanged.
        AdjustItem filter = filters.get(selectedPosition);
        int progress = AdjustItemHelper.getItemProgress(filter);
        boolean doubleOri = AdjustItemHelper.isDoubleOrientation(filter);
        valueText.setText(AdjustItemHelper.formatValue(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        if (show) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            seekBarLayout.setVisibility(View.GONE);
        }
    }
}
