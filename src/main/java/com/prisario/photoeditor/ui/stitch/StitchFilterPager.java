/*
 * Drives the colour-filter page of the stitch editor with two linked horizontal lists: filter sets
 * on top, and the filters of the opened set below, both fed by one GpuFilterFactory. Opening a set
 * only swaps the lower list. Choosing a filter records that set as the selected one, sets strength
 * 100 and applies the filter to the StitchView together with the set index. A none button and an
 * intensity bar in the activity layout complete the page; the bar changes the filter's progress
 * while dragging and reapplies it on release. refreshData reloads the applied filter and set index
 * from the current photo or the view.
 */
package com.prisario.photoeditor.ui.stitch;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

import adjust.AdjustItem;

public class StitchFilterPager extends BasePager implements View.OnClickListener {
    private StitchView stitchView;
    private StitchActivity activity;
    private RecyclerView mFilterSetRecyclerView, mFilterRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    /**
     * Shared by both adapters and by every none-filter lookup below.
     */
    private GpuFilterFactory gpuFilterFactory;
    private int mFilterSetOpenedPosition;   // 当前选择的滤镜集合位置
    /**
     * Set to -1 when the none filter is chosen. It differs from the opened position while the user
     * browses another set without picking a filter.
     */
    private int mFilterSetSelectPosition;   // 选中的滤镜集合位置
    private FilterAdapter filterAdapter;
    private AdjustItem currentFilter;

    public StitchFilterPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        gpuFilterFactory = new GpuFilterFactory(activity);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_stitch_filter, null);
        mContentView.findViewById(ResourceIds.filter_none).setOnClickListener(this);
        // Same shared row pattern as the glitch page: found in the activity, child 0 is the seek
        // bar and child 1 the label, and the casts depend on that order.
        layoutSeekBar = mActivity.findViewById(ResourceIds.filter_seek_bar_layout);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Progress is stored on the filter object while dragging; the StitchView only
                // receives it in onStopTrackingTouch.
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stitchView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });

        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filter_set_recycler_view);
        int spaceL = DensityUtil.dp2px(mActivity, 8);
        SpaceItemDecoration filterSetItemDecoration = new SpaceItemDecoration(0, true, false, spaceL, spaceL);
        mFilterSetRecyclerView.addItemDecoration(filterSetItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public void onFilterSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                // The factory is asked for index position + 1, so opening set 0 loads
                // getFilters(1). The list is scrolled to position 0 so the new set is shown from
                // its first item.
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                mFilterRecyclerView.scrollToPosition(0);
            }

            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filter_recycler_view);
        int spaceS = DensityUtil.dp2px(mActivity, 2);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceS, true, false, spaceS, spaceS));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, gpuFilterFactory, new FilterAdapter.FilterSelectionListener() {
            @Override
            public AdjustItem getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(AdjustItem filter) {
                // Only a filter pick commits the opened set as the selected set. For example,
                // opening set 2 and picking a filter stores 2 and passes it to setFilter.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filter;
                // Each new pick starts at full strength 100, replacing any earlier progress on
                // that filter object.
                currentFilter.setProgress(100);
                showSeekBarLayout(true);
                stitchView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Fills the lower list with the set at mFilterSetOpenedPosition, which is still 0 here
        // because refreshData has not run yet.
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    @Override
    public void onClick(View view) {
        showSeekBarLayout(false);
        // -1 marks that no set holds the applied filter.
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getNoneFilter();
        filterAdapter.refreshFilterChecks();
        stitchView.setFilter(currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
        if (stitchPhoto == null) {
            // Falls back to the factory's none filter, so currentFilter is non-null afterwards;
            // showSeekBarLayout relies on that for its equals call. The opened set is left
            // unchanged, so the lower list keeps showing the set that was last browsed.
            currentFilter = stitchView.getFilter() == null ? gpuFilterFactory.getNoneFilter() : stitchView.getFilter();
            mFilterSetSelectPosition = stitchView.getFilterSetPosition();
        } else {
            currentFilter = stitchPhoto.getFilter() == null ? gpuFilterFactory.getNoneFilter() : stitchPhoto.getFilter();
            mFilterSetSelectPosition = stitchPhoto.getFilterSetPosition();
        }
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean show) {
        // The bar is never shown for the none filter, whatever the caller passes.
        show = show && !currentFilter.equals(gpuFilterFactory.getNoneFilter());
        if (show) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            // The bar is synced to the filter's stored progress each time it is shown.
            seekBarFilter.setProgress(currentFilter.getProgress());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }


}
