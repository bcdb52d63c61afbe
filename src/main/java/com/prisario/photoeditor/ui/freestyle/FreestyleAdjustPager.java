/*
 * Adjustment tab for the freestyle editor: a horizontal list of adjust items plus a shared seek
 * bar that edits the selected item's progress. The items come from an AdjustFilter. It is taken
 * from the current photo's primary layer, or from the view's own filter when no photo is current,
 * or built from a fresh default list. Dragging updates the item and its row live, but the filter
 * goes to FreeStyleView only when the drag stops or the reset control is tapped. selectedIndex
 * survives refreshData, so the same item position stays selected after the source changes.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhotoHolder;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;

import adjust.AdjustFilter;
import adjust.AdjustItem;

import helper.AdjustItemHelper;

public class FreestyleAdjustPager extends BasePager implements SeekBarChangeListener {

    private RecyclerView adjustRecyclerView;
    private FreeStyleView freeStyleView;
    private FilterSeekBar seekBar;
    private List<AdjustItem> adjustItems;
    private AdjustAdapter adjustAdapter;
    private TextView valueText;
    /**
     * Position of the edited item. The adapter reads it to highlight the row, and the seek bar
     * handlers read it to pick the item.
     */
    private int selectedIndex;
    /**
     * The filter that owns adjustItems, so progress changes are written straight into it.
     */
    private AdjustFilter adjustFilter;
    private LinearLayout seekBarLayout;

    public FreestyleAdjustPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.freeStyleView = freeStyleView;
        // initView must run first, because refreshData uses the adapter, seek bar and value text
        // that it creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_freestyle_adjust_pager, null);
        // Looked up in the activity, not in the pager's content view. Its children are used by
        // index: 0 is reset, 1 is the seek bar and 2 is the value text.
        seekBarLayout = mActivity.findViewById(R.id.freestyle_adjust_seek_bar_layout);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustItem item = adjustItems.get(selectedIndex);
                // Resets only the selected item to its default, then applies the filter at once,
                // since no drag end follows.
                seekBar.setProgress(AdjustItemHelper.getDefaultProgress(item));
                freeStyleView.setAdjustFilter(adjustFilter);
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        adjustRecyclerView = mContentView.findViewById(R.id.freestyle_adjust__recycler_view);
        adjustRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        adjustRecyclerView.setLayoutManager(layoutManager);
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.ItemListener() {
            @Override
            public int getCurrentIndex() {
                return selectedIndex;
            }

            @Override
            public void onItemClick(int position, AdjustItem item) {
                selectedIndex = position;
                int progress = AdjustItemHelper.getProgress(item);
                // The seek bar is reconfigured for the tapped item: origin mode, progress, then
                // track style.
                boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // type 1 draws a gradient track, type 0 the plain one
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof ColorTempAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
            }
        });
        adjustRecyclerView.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Item progress, the adapter row and the value text are updated together under the pager's
        // lock.
        synchronized (this) {
            AdjustItem item = adjustItems.get(selectedIndex);
            AdjustItemHelper.setProgress(item, progress);
            // Only the edited row is redrawn, so its shown value follows the drag.
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
            valueText.setText(AdjustItemHelper.formatProgress(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is applied once per drag here rather than on every progress step.
        freeStyleView.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        FreestylePhotoHolder photoHolder = freeStyleView.getCurrentPhoto();
        // With no current photo the view's own filter is used. Otherwise the photo's filter is
        // used; an unset layer holds the plain "no filter" item, not an AdjustFilter. A fresh
        // default item list is made when either source has none.
        if (photoHolder == null) {
            if (freeStyleView.getAdjustFilter() != null) {
                adjustFilter = freeStyleView.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(mActivity);
                // The default list is cast to ArrayList because that is the type AdjustFilter's
                // constructor takes.
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        } else {
            if (photoHolder.getPrimaryLayer() instanceof AdjustFilter) {
                adjustFilter = (AdjustFilter) photoHolder.getPrimaryLayer();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        }

        adjustAdapter.setItems(adjustItems);
        // selectedIndex is kept from before, so the item at the same position in the new list
        // drives the seek bar.
        AdjustItem item = adjustItems.get(selectedIndex);
        int progress = AdjustItemHelper.getProgress(item);
        boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
        valueText.setText(AdjustItemHelper.formatProgress(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean visible) {
        // The seek bar row lives in the activity, so it is shown or hidden here rather than along
        // with the pager page.
        seekBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
