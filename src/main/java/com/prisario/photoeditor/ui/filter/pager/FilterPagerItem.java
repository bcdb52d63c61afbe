/*
 * Drives the filter tab: one horizontal list of filter sets and a second list showing the filters
 * of the opened set, both drawn from a GpuFilterFactory. Picking a filter stores it as
 * currentFilter at full intensity and hands it to the fragment through replaceSortFilter. The seek
 * bar in the fragment's root view then edits that filter's intensity and refreshes the preview.
 * The no-filter button returns to the factory's default filter, for which the seek bar is kept
 * hidden.
 */
package com.prisario.photoeditor.ui.filter.pager;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;

public class FilterPagerItem extends BasePager implements View.OnClickListener {
    private GpuFilterFactory gpuFilterFactory;

    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;

    private FilterSetAdapter mFilterSetAdapter;
    private FilterAdapter filterAdapter;

    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;

    /**
     * mFilterSetOpenedPosition is the set whose filters are listed. mFilterSetSelectPosition
     * records the set the chosen filter came from, and becomes -1 once no filter is chosen.
     */
    private int mFilterSetOpenedPosition;
    private int mFilterSetSelectPosition;
    private AdjustItem currentFilter;

    private GpuFilterFragment gpuFilterFragment;

    public FilterPagerItem(AppCompatActivity activity, GpuFilterFragment gpuFilterFragment) {
        super(activity);
        this.gpuFilterFragment = gpuFilterFragment;
        gpuFilterFactory = new GpuFilterFactory(activity);
        // Starts on the factory's default filter, so the seek bar stays hidden until another
        // filter is picked.
        currentFilter = gpuFilterFactory.getDefaultFilter();
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.filter_pager, null);
        mContentView.findViewById(ResourceIds.btn_no_filter).setOnClickListener(this);
        mFilterSetRecyclerView = (RecyclerView) mContentView.findViewById(ResourceIds.rv_filter_set);
        int dp8 = DensityUtil.dpToPx(mActivity, 8.0f);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, true, false, dp8, dp8);
        mFilterSetRecyclerView.addItemDecoration(itemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public void onFilterSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                // Factory groups are offset by one from set positions, so set position 2 lists
                // getFilters(3). The filter list jumps back to its start on every set change.
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                mFilterRecyclerView.scrollToPosition(0);
            }

            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        mFilterRecyclerView = (RecyclerView) mContentView.findViewById(ResourceIds.rv_filter);
        int dp2 = DensityUtil.dpToPx(mActivity, 2.0f);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(dp2, true, false, dp2, dp2));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, gpuFilterFactory, new FilterAdapter.FilterSelectionListener() {
            @Override
            public AdjustItem getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedIndex() {
                // Reports the opened set, not the set the applied filter came from.
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(AdjustItem filter) {
                // The opened set becomes the selected set, and the new filter always starts at
                // intensity 100, whatever it held before.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filter;
                currentFilter.setIntensity(100);
                showSeekBarLayout(true);
                gpuFilterFragment.replaceSortFilter(currentFilter);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // The first load uses set position 0, which is factory group 1.
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
        layoutSeekBar = (LinearLayout) gpuFilterFragment.getRootView().findViewById(ResourceIds.layout_filter_seek_bar);
        // Child order here is the reverse of the adjust tab's: 0 is the seek bar and 1 the value
        // label.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // The label shows the raw progress number. The intensity is written to the current
                // filter before the preview refresh.
                currentFilter.setIntensity(progress);
                gpuFilterFragment.refreshFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the no-filter button registers this listener, so any click resets to the default
        // filter and clears the selected set.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getDefaultFilter();
        filterAdapter.refreshFilterChecks();
        gpuFilterFragment.replaceSortFilter(currentFilter);
    }

    public void showSeekBarLayout(boolean show) {
        // The row is hidden whenever it is asked to hide or the current filter equals the factory
        // default. When shown, the seek bar is synced to the filter's stored intensity.
        if (!show || currentFilter.equals(gpuFilterFactory.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getIntensity());
        }
    }
}
