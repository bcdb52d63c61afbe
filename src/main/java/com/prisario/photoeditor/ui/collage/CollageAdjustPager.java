/*
 * Lets the user tune colour adjustments for the whole collage or for its currently selected photo.
 * A horizontal list chooses one AdjustItem by index. A seek bar, reset button and value label then
 * edit that item's progress. These three controls are found in the activity's layout rather than
 * in the pager's own content view. Dragging writes progress into the item as it moves, but the
 * CollageView only receives the filter when the touch ends or reset is tapped. refreshData decides
 * which AdjustFilter and item list back the controls, and must run after initView because it uses
 * the adapter, seek bar and label created there.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;
import adjust.AdjustFilter;
import adjust.AdjustItem;
import helper.AdjustItemHelper;
import resources.LayoutIds;
import app.resources.ResourceIds;

public class CollageAdjustPager extends BasePager implements SeekBarChangeListener {
    private CollageView collageView;
    private RecyclerView recyclerView;
    /**
     * Items edited by the seek bar; they are the same list handed to or returned by adjustFilter,
     * so editing an item is how the filter's values change.
     */
    private List<AdjustItem> adjustItems;
    private AdjustAdapter adjustAdapter;
    private FilterSeekBar filterSeekBar;
    private TextView valueText;
    /**
     * Index into adjustItems shared by the list, the seek bar and refreshData; refreshData keeps
     * it, so a newly loaded list must have more than selectedIndex items.
     */
    private int selectedIndex;
    private AdjustFilter adjustFilter;
    private LinearLayout seekBarLayout;

    public CollageAdjustPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.collageView = collageView;
        // initView must come first: refreshData uses adjustAdapter, valueText and filterSeekBar,
        // which are only assigned there.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.layout_collage_lower_adjust, null);
        // The seek bar row lives in the activity, not in mContentView, and its children are read
        // by position: 0 is the reset control, 1 the seek bar, 2 the value label.
        seekBarLayout = mActivity.findViewById(ResourceIds.fll_collage_seek_bar);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset moves the bar back to the selected item's default progress and then
                // applies the filter to the collage at once, without waiting for a drag to end.
                AdjustItem item = adjustItems.get(selectedIndex);
                filterSeekBar.setProgress(AdjustItemHelper.getDefaultProgress(item));
                collageView.setAdjustFilter(adjustFilter);
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        filterSeekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIds.rv_collage_lower_adjust);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.ItemListener() {
            @Override
            public int getSelectedPosition() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, AdjustItem item) {
                selectedIndex = position;
                int progress = AdjustItemHelper.getProgress(item);
                boolean doubleOri = AdjustItemHelper.isDoubleOrientation(item);
                // The orientation mode is set before the progress so the bar shows the new item's
                // value in that item's mode.
                filterSeekBar.setDoubleOri(doubleOri);
                filterSeekBar.setProgress(progress);
                // Hue and colour temperature items get a gradient track and type 1; every other
                // item takes the early return with type 0, so setType(1) is reached only by those
                // two cases.
                if (item instanceof HueAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getHueColors());
                } else if (item instanceof ColorTempAdjustItem) {
                    filterSeekBar.setGradientColor(filterSeekBar.getColorTemperatureColors());
                } else {
                    filterSeekBar.setType(0);
                    return;
                }
                filterSeekBar.setType(1);
            }
        });
        recyclerView.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each move stores the progress in the selected item and refreshes only that list row and
        // the label; the CollageView is left untouched until onStopTrackingTouch.
        synchronized (this) {
            AdjustItem item = adjustItems.get(selectedIndex);
            AdjustItemHelper.setProgress(item, progress);
            adjustAdapter.notifyItemChanged(selectedIndex);
            valueText.setText(AdjustItemHelper.formatProgress(progress, AdjustItemHelper.isDoubleOrientation(item)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applying only when the finger lifts avoids re-rendering the collage on every
        // intermediate progress value.
        collageView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        CollagePhoto currentPhoto = collageView.getCurrentPhoto();
        // With no current photo the filter belongs to the whole collage: the collage's existing
        // filter is reused, or a fresh default list is built and wrapped.
        if (currentPhoto == null) {
            if (collageView.getAdjustFilter() != null) {
                adjustFilter = collageView.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(mActivity);
                // The cast requires createFilters to return an ArrayList; any other List type
                // throws ClassCastException here.
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        } else {
            // An unset layer holds the plain "no filter" item, not an AdjustFilter.
            if (currentPhoto.getAdjustFilter() instanceof AdjustFilter) {
                adjustFilter = (AdjustFilter) currentPhoto.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        }
        adjustAdapter.setData(adjustItems);
        // The previously selected index is reused for the new list, so switching photos keeps the
        // same adjustment selected and loads its stored progress into the bar.
        AdjustItem item = adjustItems.get(selectedIndex);
        int progress = AdjustItemHelper.getProgress(item);
        boolean doubleOri = AdjustItemHelper.isDoubleOrientation(item);
        valueText.setText(AdjustItemHelper.formatProgress(progress, doubleOri));
        filterSeekBar.setDoubleOri(doubleOri);
        filterSeekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
