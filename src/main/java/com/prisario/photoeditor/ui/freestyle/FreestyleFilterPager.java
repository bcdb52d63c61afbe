/*
 * Builds the filter page of the freestyle editor: a horizontal list of filter sets, a horizontal
 * list of the filters in the opened set, a "none" button, and an intensity seek bar that lives in
 * the activity's own layout. Opening a set only refills the filter list. Picking a filter stores
 * it as currentFilter at progress 100, shows the seek bar and pushes the filter with its set
 * position to FreeStyleView. Dragging the bar updates the filter's progress on every step but
 * re-applies it only on release. refreshData reloads the applied filter from the current photo, or
 * from the view when no photo is current.
 */
package com.prisario.photoeditor.ui.freestyle;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhotoHolder;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;

public class FreestyleFilterPager extends BasePager implements View.OnClickListener {
    private FreeStyleView freeStyleView;
    private FilterSeekBar seekBarFilter;//滤镜强度
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    /**
     * Shared by the seek bar listener, both adapter listeners, the none button and refreshData.
     * When nothing is applied it holds the factory's none filter rather than null, so
     * showSeekBarLayout can compare against it with equals.
     */
    private AdjustItem currentFilter;

    private RecyclerView mFilterSetRecyclerView; //滤镜集recyclerview
    private FilterSetAdapter mFilterSetAdapter;  //滤镜集适配器
    private RecyclerView mFilterRecyclerView;   //滤镜recyclerView
    private FilterAdapter filterAdapter;          //滤镜适配器
    private FreestyleActivity activity;
    private GpuFilterFactory gpuFilterFactory; //滤镜

    /**
     * The two positions differ on purpose: the opened one decides which filters are listed and
     * changes on every set tap, while the selected one is copied from it only when a filter is
     * actually picked, or set to -1 by the none button, so browsing sets never changes what is
     * sent to the view.
     */
    private int mFilterSetOpenedPosition; //上一次用户点击的FilterSet的位置
    private int mFilterSetSelectPosition; //上一次用户选中的滤镜集合的位置

    public FreestyleFilterPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        gpuFilterFactory = new GpuFilterFactory(activity);
        // initView must run first, because refreshData calls filterAdapter, which initView
        // creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_freestyle_filter, null);
        mContentView.findViewById(ResourceIds.btn_none).setOnClickListener(this);
        // The seek bar row is looked up in the activity, not in mContentView; child 0 must be the
        // FilterSeekBar and child 1 the TextView, or the casts below fail.
        layoutSeekBar = activity.findViewById(ResourceIds.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Only the model is updated while dragging; the view gets the new progress in
                // onStopTrackingTouch, so the image is not re-rendered on every step.
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });

        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filter_set_recycler_view);
        int setSpace = DensityUtil.dp2px(mActivity, 8);
        SpaceItemDecoration spaceItemDecoration =
                new SpaceItemDecoration(0, true, false, setSpace, setSpace);
        mFilterSetRecyclerView.addItemDecoration(spaceItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        mFilterSetAdapter =
                new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
                    @Override
                    public void onFilterSetSelected(int position) {
                        mFilterSetOpenedPosition = position;
                        // The factory is asked for the set at the adapter position plus one, e.g.
                        // tapping set position 0 loads getFilters(1).
                        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                        // A new set starts showing from its first filter rather than keeping the
                        // old scroll offset.
                        mFilterRecyclerView.scrollToPosition(0);
                    }

                    @Override
                    public int getSelectedPosition() {
                        return mFilterSetOpenedPosition;
                    }
                });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filter_recycler_view);
        int space = DensityUtil.dp2px(mActivity, 2);
        SpaceItemDecoration filterSpaceDecoration = new SpaceItemDecoration(space, true, false, space, space);
        mFilterRecyclerView.addItemDecoration(filterSpaceDecoration);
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
            public void onSelectedFilterClicked() {
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(AdjustItem filterType) {
                // Remembers which set the applied filter came from, so later seek bar releases
                // send the same set position even after the user opens another set.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filterType;
                // A freshly picked filter always starts at full strength 100, whatever progress it
                // had before; showSeekBarLayout then copies this value onto the bar.
                currentFilter.setProgress(100);
                showSeekBarLayout(true);
                freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Initial fill uses the default opened position 0, i.e. getFilters(1).
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    @Override
    public void onClick(View v) {
        // The none button hides the bar, marks no set as selected with -1, applies the factory's
        // none filter and clears the check marks in the filter list.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getNoneFilter();
        filterAdapter.refreshFilterChecks();
        freeStyleView.setFilter(currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        FreestylePhotoHolder photoHolder = freeStyleView.getCurrentPhoto();
        int selectPosition;
        if (photoHolder == null) {
            // With no current photo the view-level filter is used; a null filter becomes the none
            // filter, so currentFilter is never null after refreshData.
            currentFilter = freeStyleView.getFilter() == null ? gpuFilterFactory.getNoneFilter() : freeStyleView.getFilter();
            selectPosition = freeStyleView.getFilterSetPosition();
        } else {
            currentFilter = photoHolder.getSecondaryLayer() == null ? gpuFilterFactory.getNoneFilter() : photoHolder.getSecondaryLayer();
            selectPosition = photoHolder.getFilterSetPosition();
        }
        // Only the selected position is restored; the opened set and the listed filters stay as
        // they were.
        mFilterSetSelectPosition = selectPosition;
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean checked) {
        // The bar appears only when asked for and a real filter is applied, and it is set to that
        // filter's stored progress; otherwise it becomes INVISIBLE, which keeps its layout space.
        if (checked && !currentFilter.equals(gpuFilterFactory.getNoneFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getProgress());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
