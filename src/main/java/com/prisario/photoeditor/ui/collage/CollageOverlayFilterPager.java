/*
 * Lets the user pick a GPU filter for the bitmap sticker currently selected in the sticker view.
 * One horizontal list holds filter sets; tapping a set loads its filters into a second list.
 * Choosing a filter applies it to the sticker at full intensity and shows a shared intensity seek
 * bar, whose value is applied when a drag ends. A "none" button applies the factory's default
 * filter. refreshData reloads the current filter and set position from the selected sticker, so it
 * must run before the lists or seek bar read currentFilter.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtil;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import gpufilter.GpuFilterFactory;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class CollageOverlayFilterPager extends BasePager implements OnClickListener {
    private RecyclerView mFilterRecyclerView, mFilterSetRecyclerView;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private LinearLayout layoutSeekBar;
    /**
     * Filter applied to the current sticker, shared by both adapters' listeners and the seek bar.
     * It stays null until refreshData, onClick or a filter choice sets it, and showSeekBarLayout
     * dereferences it.
     */
    private AdjustItem currentFilter;
    private StickerView stickerView;
    /**
     * The opened position is the set whose filters are listed, starting at 0. The select position
     * is the set the applied filter came from, or -1 for none. The two differ once the user
     * browses another set without choosing from it.
     */
    private int mFilterSetOpenedPosition, mFilterSetSelectPosition;
    private GpuFilterFactory gpuFilterFactory;
    private FilterAdapter filterAdapter;
    private CollageActivity mActivity;
    private FilterSetAdapter mFilterSetAdapter;

    public CollageOverlayFilterPager(CollageActivity collageActivity, StickerView stickerView) {
        super(collageActivity);
        mActivity = collageActivity;
        this.stickerView = stickerView;
        gpuFilterFactory = new GpuFilterFactory(collageActivity);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.collageOverlayFilterPager, null);
        mContentView.findViewById(ResourceIds.filterNone).setOnClickListener(this);
        // The seek bar row belongs to the activity layout, not this pager's content view. The code
        // expects the seek bar as child 0 and the progress label as child 1.
        layoutSeekBar = (LinearLayout) mActivity.findViewById(ResourceIds.layoutFilterSeekBar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Only user drags change the filter's intensity. A programmatic setProgress from
                // showSeekBarLayout just updates the label.
                if (fromUser) {
                    currentFilter.setIntensity(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // setFilter runs once when the drag ends rather than on every progress step. Until
                // then only the stored intensity changes.
                stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filterSetRecyclerView);
        int spacing = DensityUtil.dp2px(mActivity, 8.0f);
        mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, spacing, spacing));
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public void onFilterSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                // The factory index is the list position plus one, so opening the first set
                // (position 0) loads getFilters(1).
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                // The new set's list starts at its first filter instead of keeping the previous
                // set's scroll offset.
                mFilterRecyclerView.scrollToPosition(0);
            }

            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filterRecyclerView);
        spacing = DensityUtil.dp2px(mActivity, 2.0f);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, false, spacing, spacing));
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
            public void onFilterSelected(AdjustItem adjustItem) {
                // The applied filter's set is recorded separately, so the sticker keeps the set
                // position even when the user later opens a different set.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = adjustItem;
                // Each newly chosen filter starts at intensity 100, whatever value it held before.
                currentFilter.setIntensity(100);
                showSeekBarLayout(true);
                stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetSelectPosition);
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // The first fill uses opened position 0, which maps to factory set 1.
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }

    /**
     * Only the "none" button registers this listener. It hides the seek bar, marks the set
     * position as -1 and applies the default filter.
     */
    @Override
    public void onClick(View view) {
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getDefaultFilter();
        filterAdapter.refreshFilterChecks();
        stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        BitmapSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
        // A sticker with no filter is treated as carrying the default filter, so currentFilter is
        // never null after this.
        currentFilter = currentBitmapSticker.getFilter() == null ? gpuFilterFactory.getDefaultFilter() : currentBitmapSticker.getFilter();
        mFilterSetSelectPosition = currentBitmapSticker.getFilterSetPosition();
        // Refreshing lets the adapter re-read the selection through the listener after the sticker
        // changes.
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean isShow) {
        // The default filter has no intensity to adjust, so the row stays hidden for it even when
        // asked to show. INVISIBLE keeps the row's space in the layout.
        if (isShow && !currentFilter.equals(gpuFilterFactory.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getIntensity());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
