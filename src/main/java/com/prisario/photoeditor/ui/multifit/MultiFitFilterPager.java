/*
 * Builds the filter panel of the multi-fit screen. It has a row of filter groups, a row of the
 * filters in the opened group, a none button, and a strength seek bar taken from the activity
 * layout. Browsing a group only changes mFilterSetOpenedPosition and reloads the filter row.
 * Tapping a filter records its group in mFilterSetSelectPosition, stores the filter at full
 * strength in MultiFitConfigure and asks the activity to redraw. Seek bar drags change
 * currentFilter live but reach the configure only on release, and refreshData pulls the stored
 * filter and group back from the configure.
 */
package com.prisario.photoeditor.ui.multifit;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import decoration.SpaceItemDecoration;
import adjust.AdjustItem;

public class MultiFitFilterPager extends BasePager implements View.OnClickListener {
    private MultiFitActivity activity;
    private GpuFilterFactory gpuFilterFactory;
    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;
    // 选中的滤镜
    private AdjustItem currentFilter;
    private FilterSetAdapter mFilterSetAdapter;
    /**
     * Group whose filters are listed right now; it starts at 0 and changes only when a group is
     * tapped.
     */
    private int mFilterSetOpenedPosition;
    /**
     * Group that the applied filter came from, or -1 after the none button clears the filter; it
     * can differ from the opened group while the user browses other groups.
     */
    private int mFilterSetSelectPosition;
    private MultiFitConfigure multiFitConfigure;
    private FilterAdapter filterAdapter;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;

    public MultiFitFilterPager(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        this.activity = activity;
        this.multiFitConfigure = multiFitConfigure;
        gpuFilterFactory = new GpuFilterFactory(activity);
        // initView must run before refreshData, because refreshData calls refreshFilterChecks on
        // the adapter that initView creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layoutMultiFitFilter, null);
        mContentView.findViewById(ResourceIds.btnNone).setOnClickListener(this);

        // The seek bar row is looked up in the activity's layout, not in mContentView, and is
        // expected to hold the seek bar as child 0 and its value label as child 1.
        layoutSeekBar = mActivity.findViewById(ResourceIds.layoutSeekBar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Only the in-memory filter changes while dragging; the configure and the bitmap
                // are updated once, in onStopTrackingTouch.
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                multiFitConfigure.setFilter(currentFilter, mFilterSetSelectPosition);
                activity.refreshBitmap();
            }
        });

        // 滤镜集
        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filterSetRecyclerView);
        int space = DensityUtil.dpToPx(mActivity, 8);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, true, false, space, space);
        mFilterSetRecyclerView.addItemDecoration(spaceItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public void onFilterSetSelected(int oldPosition) {
                // 设置已打开的分组
                mFilterSetOpenedPosition = oldPosition;
                // Factory groups are fetched one above the adapter position, so opening position 0
                // loads getFilters(1); the filter row is then scrolled back to its start.
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                mFilterRecyclerView.scrollToPosition(0);
            }

            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        // 滤镜
        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filterRecyclerView);
        space = DensityUtil.dpToPx(mActivity, 2);
        spaceItemDecoration = new SpaceItemDecoration(space, true, false, space, space);
        mFilterRecyclerView.addItemDecoration(spaceItemDecoration);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, gpuFilterFactory, new FilterAdapter.FilterSelectionListener() {
            @Override
            public AdjustItem getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedIndex() {
                // The adapter is given the opened group, not the selected one, when it decides
                // which item to check.
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(AdjustItem filter) {
                // 记录已选中好的分组
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filter;
                // A newly picked filter always restarts at strength 100, dropping any earlier
                // progress on that item.
                currentFilter.setProgress(100);
                showSeekBarLayout(true);
                multiFitConfigure.setFilter(currentFilter, mFilterSetSelectPosition);
                activity.refreshBitmap();
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Initial fill uses the default opened position 0, which loads getFilters(1).
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    @Override
    public void onClick(View v) {
        // Only the none button is wired to this listener. It hides the strength bar first, then
        // stores the factory's original filter with group -1.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getOriginalFilter();
        filterAdapter.refreshFilterChecks();

        multiFitConfigure.setFilter(currentFilter, mFilterSetSelectPosition);
        activity.refreshBitmap();
    }

    @Override
    public void refreshData() {
        // A null filter in the configure falls back to the original filter, which keeps
        // currentFilter non-null for the equals call in showSeekBarLayout.
        currentFilter = multiFitConfigure.getFilter() == null ? gpuFilterFactory.getOriginalFilter() : multiFitConfigure.getFilter();
        mFilterSetSelectPosition = multiFitConfigure.getFilterSetPosition();
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean show) {
        // The bar is shown only when asked and when the current filter is not the original one, so
        // the none state never shows it; otherwise it becomes INVISIBLE and keeps its space in the
        // layout.
        if (show && !currentFilter.equals(gpuFilterFactory.getOriginalFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            // Syncs the bar to the filter's stored progress, for example 100 right after a fresh
            // pick.
            seekBarFilter.setProgress(currentFilter.getProgress());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }

}
