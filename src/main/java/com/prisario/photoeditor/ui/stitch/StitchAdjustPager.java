/*
 * Edits colour adjustment values for the current stitch photo or, when no photo is current, for
 * the whole stitch. refreshData chooses the AdjustFilter to edit: an existing one, or a new one
 * built from default items. It then loads that filter's items into the list and the seek bar.
 * Picking an item points currentIndex at it and sets up the seek bar. Dragging the bar writes
 * progress into that item, and releasing the bar pushes the filter to StitchView.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.stitch.StitchView;

import java.util.ArrayList;
import java.util.List;

import helper.AdjustItemHelper;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;

import adjust.AdjustFilter;
import adjust.AdjustItem;

public class StitchAdjustPager extends BasePager implements SeekBarChangeListener {
    private StitchActivity activity;
    private List<AdjustItem> adjustItems;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private RecyclerView recyclerView;
    /**
     * Index into adjustItems of the selected adjustment, shared by the list, the seek bar and the
     * reset button. It is kept across refreshData, so every newly loaded item list must be long
     * enough for it.
     */
    private int currentIndex;
    private StitchView stitchView;
    private LinearLayout seekBarLayout;
    private AdjustAdapter adapter;
    private AdjustFilter adjustFilter;

    public StitchAdjustPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_stitch_adjust_pager, null);
        // The seek bar layout is looked up in the activity, not in this page's content view, and
        // is shown or hidden through showSeekBarLayout. Its children are read by index: 0 is the
        // reset button, 1 the seek bar and 2 the value label, so the layout must keep that order.
        seekBarLayout = activity.findViewById(ResourceIds.adjust_seek_bar_layout);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the selected item's default progress on the bar, then pushes the
                // filter to the view directly.
                AdjustItem item = adjustItems.get(currentIndex);
                int progress = AdjustItemHelper.getDefaultProgress(item);
                seekBar.setProgress(progress);
                stitchView.setAdjustFilter(adjustFilter);
            }
        });

        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(ResourceIds.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new AdjustAdapter(activity, new AdjustAdapter.OnAdjustSelectListener() {
            @Override
            public void onAdjustSelected(int position, AdjustItem item) {
                // Only hue and colour temperature get a gradient track with type 1. Every other
                // item sets type 0 and returns early, so the type-1 line after the chain runs only
                // for those two.
                StitchAdjustPager.this.currentIndex = position;
                int progress = AdjustItemHelper.getProgress(item);
                boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                } else if (item instanceof ColorTempAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                } else {
                    seekBar.setType(0);
                    return;
                }
                seekBar.setType(1);
            }

            @Override
            public int getSelectedIndex() {
                return currentIndex;
            }
        }));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each change writes the new value into the item, redraws that list cell and updates the
        // label. The filter is only reapplied to the view in onStopTrackingTouch.
        synchronized (this) {
            AdjustItem item = adjustItems.get(currentIndex);
            AdjustItemHelper.setProgress(item, progress);
            adapter.notifyItemChanged(currentIndex);
            boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
            valueText.setText(AdjustItemHelper.getProgressText(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        stitchView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        // Chooses where the adjustment comes from. With no current photo it uses the stitch-wide
        // filter; otherwise it uses the photo's own filter. When no filter exists, a new one is
        // built around fresh default items.
        StitchPhoto photo = stitchView.getCurrentPhoto();
        if (photo == null) {
            if (stitchView.getAdjustFilter() != null) {
                AdjustFilter filter = stitchView.getAdjustFilter();
                this.adjustFilter = filter;
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(activity);
                // The cast relies on createFilters returning an ArrayList.
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        } else {
            // An unset layer holds the plain "no filter" item, not an AdjustFilter.
            if (photo.getAdjustFilter() instanceof AdjustFilter) {
                AdjustFilter filter = (AdjustFilter) photo.getAdjustFilter();
                this.adjustFilter = filter;
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(activity);
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        }
        adapter.setAdjustItems(adjustItems);
        // The bar and label are synced to whichever item currentIndex still points at after the
        // item list changes.
        AdjustItem item = adjustItems.get(currentIndex);
        int progress = AdjustItemHelper.getProgress(item);
        boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
        valueText.setText(AdjustItemHelper.getProgressText(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
