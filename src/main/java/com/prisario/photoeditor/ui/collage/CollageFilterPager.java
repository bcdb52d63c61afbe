/*
 * Lets the user pick a GPU filter for the collage and tune its strength. Two horizontal lists
 * share one GpuFilterFactory. Tapping a set in the upper list loads that set's filters into the
 * lower list. Tapping a filter there records the set as the applied one, applies the filter to the
 * CollageView at full strength and shows a seek bar that belongs to the activity's layout. The
 * seek bar changes the filter's progress on every move, but pushes it to the CollageView only when
 * the drag ends. refreshData must run after initView because it uses the filter adapter.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import gpufilter.GpuFilterFactory;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class CollageFilterPager extends BasePager implements View.OnClickListener {
    private CollageActivity activity;
    private CollageView collageView;

    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;

    /**
     * Filter being shown and edited. refreshData replaces a null with the factory's none filter,
     * so after construction the seek bar and adapter callbacks can dereference it.
     */
    private AdjustItem currentFilter;
    private GpuFilterFactory gpuFilterFactory;
    /**
     * Set index of the applied filter, passed to the CollageView together with it. The none button
     * sets it to -1.
     */
    private int mFilterSetSelectPosition;
    /**
     * Set index whose filters the lower list shows. It starts at 0, so the first list loaded is
     * getFilters(1). It can differ from mFilterSetSelectPosition while the user browses sets
     * without picking a filter.
     */
    private int mFilterSetOpenedPosition;
    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;
    private FilterSetAdapter mFilterSetAdapter;

    public CollageFilterPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.gpuFilterFactory = new GpuFilterFactory(activity);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_collage_filter, null);
        mContentView.findViewById(ResourceIds.btn_none).setOnClickListener(this);
        // The seek bar row lives in the activity's layout, not in this pager's content view. The
        // code relies on its child order: child 0 is the FilterSeekBar and child 1 is the value
        // label.
        layoutSeekBar = mActivity.findViewById(ResourceIds.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Progress is stored on the filter object during the drag, and the collage gets
                // one setFilter call when tracking stops rather than one per change.
                currentFilter.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setFilter(currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filter_set_recycler_view);
        int ratioSpacing = DensityUtil.dp2px(mActivity, 8f);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, true, false,
                ratioSpacing, ratioSpacing);
        mFilterSetRecyclerView.addItemDecoration(spaceItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        mFilterSetAdapter = new FilterSetAdapter(mActivity,
                gpuFilterFactory,
                new FilterSetAdapter.FilterSetSelectionListener() {
                    @Override
                    public void onFilterSetSelected(int position) {
                        mFilterSetOpenedPosition = position;
                        // Factory set indices are one higher than adapter positions: position 0
                        // asks for getFilters(1). The lower list then scrolls back to its start
                        // for the new set.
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
        int filterSpacing = DensityUtil.dp2px(mActivity, 2f);
        SpaceItemDecoration filterSpaceItemDecoration = new SpaceItemDecoration(filterSpacing, true, false,
                filterSpacing, filterSpacing);
        mFilterRecyclerView.addItemDecoration(filterSpaceItemDecoration);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, gpuFilterFactory,
                new FilterAdapter.FilterSelectionListener() {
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
                    public void onFilterSelected(AdjustItem item) {
                        // Picking a filter is what commits the browsed set as the applied one.
                        // Each new pick resets strength to 100 before the seek bar reads it.
                        mFilterSetSelectPosition = mFilterSetOpenedPosition;
                        currentFilter = item;
                        currentFilter.setProgress(100);
                        showSeekBarLayout(true);
                        collageView.setFilter(currentFilter, mFilterSetSelectPosition);
                    }
                });

        mFilterRecyclerView.setAdapter(filterAdapter);
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    @Override
    public void onClick(View v) {
        // The none button clears the selection: it hides the seek bar, uses -1 for no set, and has
        // the adapter redraw its checks against the none filter.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getNoneFilter();
        filterAdapter.refreshFilterChecks();
        collageView.setFilter(currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        // A current photo takes priority, so the pager edits that photo's filter. Otherwise it
        // mirrors the filter applied to the collage as a whole.
        CollagePhoto currentPhoto = collageView.getCurrentPhoto();
        if (currentPhoto == null) {
            currentFilter = collageView.getFilter() == null ? gpuFilterFactory.getNoneFilter() : collageView.getFilter();
            mFilterSetSelectPosition = collageView.getFilterSetPosition();
        } else {
            currentFilter = currentPhoto.getFilter() == null ? gpuFilterFactory.getNoneFilter() : currentPhoto.getFilter();
            mFilterSetSelectPosition = currentPhoto.getFilterSetPosition();
        }
        filterAdapter.refreshFilterChecks();
    }

    /**
     * When asked to show and the filter is not the none filter, it shows the bar and syncs it to
     * the filter's stored progress. In every other case the bar is made INVISIBLE, which keeps its
     * space in the layout, unlike GONE.
     */
    public void showSeekBarLayout(boolean showSeekBarLayout) {
        // the "none" filter has no strength to adjust
        if (showSeekBarLayout && !currentFilter.equals(gpuFilterFactory.getNoneFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getProgress());
            return;
        }
        layoutSeekBar.setVisibility(View.INVISIBLE);
    }
}
