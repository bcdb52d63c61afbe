/*
 * Builds the filter panel that lets the user choose a GPU filter for the first sticker of a
 * StickerView and tune its intensity. A category list and an item list work together: choosing a
 * category reloads the item list with that category's filters, and choosing an item makes it
 * current, resets its intensity to 100 and applies it to the sticker. A slider found in rootView
 * changes the intensity while dragging and reapplies the filter on release, and the "none" button
 * clears the filter. The listeners share currentFilter and two category positions, and refreshData
 * reloads them from the sticker.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import gpufilter.GpuFilterFactory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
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

/**
 * 滤镜页面
 */
public class FilterPager extends BasePager implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private View rootView;
    private GpuFilterFactory gpuFilterFactory;//滤镜工厂
    //展示当前已选中的滤镜类
    private AdjustItem currentFilter;
    // 滤镜分类列表
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;

    // 滤镜item列表
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;

    //滤镜调节视图
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;

    private StickerView stickerView;
    /**
     * Category the applied filter came from; -1 means no filter is applied.
     */
    private int mFilterSetSelectPosition;
    /**
     * Category currently shown in the item list; it starts at 0 and can differ from
     * mFilterSetSelectPosition while the user browses.
     */
    private int mFilterSetOpenedPosition;


    public FilterPager(PhotoEditorActivity activity, View rootView, StickerView stickerView) {
        super(activity);
        mActivity = activity;
        this.rootView = rootView;
        this.stickerView = stickerView;
        // The factory must exist before initView, because both adapters and the initial item list
        // are built from it.
        gpuFilterFactory = new GpuFilterFactory(activity);
        initView();
        // Runs after initView because it calls filterAdapter, which initView creates.
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layoutFilterPager, null);
        mContentView.findViewById(ResourceIds.filterNone).setOnClickListener(this);
        layoutSeekBar = rootView.findViewById(ResourceIds.layoutFilterSeekBar);
        // The slider layout must keep the slider at child 0 and the label at child 1, or these
        // casts fail.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Only the AdjustItem changes here; the sticker is re-rendered once, when the drag
                // ends.
                currentFilter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The sticker list must be non-empty with a BitmapSticker first; the same holds at
                // every get(0) below.
                stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetSelectPosition);
            }
        });

        //滤镜分类选择器
        mFilterSetRecyclerView = mContentView.findViewById(ResourceIds.filterSetRecyclerView);
        int space = DensityUtil.dp2px(mActivity, 8.0F);
        SpaceItemDecoration horizontalSpaceItemDecoration = new SpaceItemDecoration(0, true, false, space, space);
        mFilterSetRecyclerView.addItemDecoration(horizontalSpaceItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, gpuFilterFactory, new FilterSetAdapter.FilterSetSelectionListener() {
            @Override
            public void onFilterSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                // Category positions are offset by one in the factory, so tapping position 0 loads
                // getFilters(1).
                filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
                // A new category starts at its first item rather than keeping the old scroll
                // offset.
                mFilterRecyclerView.scrollToPosition(0);
            }

            @Override
            public int getSelectedPosition() {
                return mFilterSetOpenedPosition;
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        //滤镜item选择器
        mFilterRecyclerView = mContentView.findViewById(ResourceIds.filterRecyclerView);
        int space1 = DensityUtil.dp2px(mActivity, 2.0F);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration(space1, true, false, space1, space1));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, gpuFilterFactory, new FilterAdapter.FilterSelectionListener() {
            @Override
            public AdjustItem getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedIndex() {
                // The adapter gets the browsed category, not the one the applied filter came from.
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onFilterSelected(AdjustItem filter) {
                // Records the applied filter's category, so browsing other categories later leaves
                // it unchanged.
                mFilterSetSelectPosition = mFilterSetOpenedPosition;
                currentFilter = filter;
                // Each new pick starts at full intensity, whatever value it was last set to.
                currentFilter.setIntensity(100);
                // Shown before applying, so the slider already reads the intensity of 100 set
                // above.
                showSeekBarLayout(true);
                stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetSelectPosition);
            }

            @Override
            public void onSelectedFilterClicked() {
                // Tapping the already selected item only reopens the slider; the filter is not
                // reapplied.
                showSeekBarLayout(true);
            }


        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Fills the item list before any category is tapped; with the position still 0 this loads
        // getFilters(1).
        filterAdapter.setFilters(gpuFilterFactory.getFilters(mFilterSetOpenedPosition + 1));
    }


    @Override
    public void onClick(View view) {
        // Hides the slider first; with false it is hidden whatever the current filter is.
        showSeekBarLayout(false);
        mFilterSetSelectPosition = -1;
        currentFilter = gpuFilterFactory.getNoneFilter();
        filterAdapter.refreshFilterChecks();
        stickerView.setFilter(mActivity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter, mFilterSetSelectPosition);
    }

    @Override
    public void refreshData() {
        BitmapSticker textGPUBitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
        // A sticker without a filter maps to the factory's none filter, so currentFilter is
        // non-null for the slider listener and showSeekBarLayout.
        currentFilter = (textGPUBitmapSticker.getFilter() == null) ? gpuFilterFactory.getNoneFilter() : textGPUBitmapSticker.getFilter();
        // mFilterSetOpenedPosition is not restored here, so the item list keeps showing the last
        // browsed category.
        mFilterSetSelectPosition = textGPUBitmapSticker.getFilterSetPosition();
        filterAdapter.refreshFilterChecks();
    }

    public void showSeekBarLayout(boolean isShow) {
        // The none filter never shows the slider, even when isShow is true.
        if (isShow && !currentFilter.equals(gpuFilterFactory.getNoneFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            // Puts the slider at the filter's stored intensity, so reopening it keeps the earlier
            // adjustment.
            seekBarFilter.setProgress(currentFilter.getIntensity());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }


}
