/*
 * Drives the filter panel of the template editor: a horizontal strip of filter sets above a strip
 * of filters from the opened set, a none button, and a strength seek bar that lives in the
 * activity layout. Tapping a set only swaps the filter list below it. Tapping a filter records its
 * set, resets strength to 100 and pushes it to the TemplateViewGroup, and releasing the seek bar
 * pushes it again. refreshData pulls the current filter back from the selected photo or, with no
 * photo selected, from the group itself.
 */
package com.prisario.photoeditor.ui.template;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import res.Layouts;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;

public class TemplateFilterPager extends BasePager implements View.OnClickListener {

    private FilterSeekBar seekBarFilter;

    private LinearLayout layoutSeekBar;

    private FilterAdapter filterAdapter;
    private FilterSetAdapter mFilterSetAdapter;
    private RecyclerView mFilterRecyclerView;
    private RecyclerView mFilterSetRecyclerView;

    /**
     * Set being browsed in the upper strip; it changes on every set tap, even when no filter from
     * that set is applied.
     */
    private int mFilterSetOpenedPosition;//选中的滤镜集合的position
    /**
     * Set the applied filter came from, handed to the view group with the filter; it is -1 after
     * choosing none and is copied from the opened set only when a filter is tapped.
     */
    private int mFilterSetSelectPosition;//集合滤镜被选择的位置
    /**
     * Filter currently applied; refreshData sets it before any listener can run, so the seek bar
     * and adapter callbacks treat it as non-null.
     */
    private AdjustItem currentFilter;

    private TemplateActivity activity;
    private TemplateViewGroup templateViewGroup;
    private GpuFilterFactory gpuFilterFactory;
    private TextView tvProgress;

    public TemplateFilterPager(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.activity = activity;
        this.templateViewGroup = templateViewGroup;
        // One factory feeds both adapters and supplies the none filter used in the checks below.
        gpuFilterFactory = new GpuFilterFactory(activity);
        // initView must run first, because refreshData calls filterAdapter, which initView
        // creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(Layouts.layoutTemplateFilter, null);
        mContentView.findViewById(Ids.filterNone).setOnClickListener(this);
        // The seek bar row is looked up in the activity, not in this pager's content view; child 0
        // must be the FilterSeekBar and child 1 the progress TextView, or the casts below fail.
        layoutSeekBar = mActivity.findViewById(Ids.filterSeekBarLayout);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging only updates the value and the label; the filter is reapplied to the
                // view group once, on release.
                templateViewGroup.setFilter(currentFilter, mFilterSetSelectPosition);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                currentFilter.setValue(progress);
            }
        });

        //滤镜集合
        mFilterSetRecyclerView = mContentView.findViewById(Ids.filterSetRecyclerView);
        int space8 = DensityUtil.dipToPx(mActivity, 8f);
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, true, false, space8, space8);
        mFilterSetRecyclerView.addItemDecoration(decoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onFilterSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                // Loads the filters of the tapped set at the adapter position plus one, so
                // position 2 loads getFilters(3); scrolling to 0 makes the new list start from its
                // first item.
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                mFilterRecyclerView.scrollToPosition(0);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);


        mFilterRecyclerView = mContentView.findViewById(Ids.filterRecyclerView);
        int space = DensityUtil.dipToPx(mActivity, 2f);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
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
            public void onFilterSelected(AdjustItem filter) {
                // Picking a filter is the only step that ties the browsed set to the applied one.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filter;
                // Every fresh pick starts at strength 100, not at the value the filter last had.
                currentFilter.setValue(100);
                showSeekBarLayout(true);
                templateViewGroup.setFilter(currentFilter, mFilterSetSelectPosition);
            }

            @Override
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Initial list for set position 0, that is getFilters(1).
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    @Override
    public void onClick(View v) {
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getNoneFilter();
        filterAdapter.refreshFilterChecks();
        templateViewGroup.setFilter(currentFilter, mFilterSetSelectPosition);
    }


    @Override
    public void refreshData() {
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        // With no single photo selected, the group-level filter and set are shown; otherwise the
        // photo's own, falling back to the none filter when it has none.
        if (photo == null) {
            currentFilter = templateViewGroup.getFilter() == null ? gpuFilterFactory.getNoneFilter() : templateViewGroup.getFilter();
            mFilterSetSelectPosition = templateViewGroup.getFilterSetPosition();
        } else {
            currentFilter = photo.getFilter() == null ? gpuFilterFactory.getNoneFilter() : photo.getFilter();
            mFilterSetSelectPosition = photo.getFilterSetPosition();
        }
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean isVisible) {
        // The bar stays hidden for the none filter even when asked to show, and INVISIBLE keeps
        // its space in the layout; showing it also moves the bar to the filter's stored value.
        if (isVisible && !currentFilter.equals(gpuFilterFactory.getNoneFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getValue());
        } else
            layoutSeekBar.setVisibility(View.INVISIBLE);
    }


}
