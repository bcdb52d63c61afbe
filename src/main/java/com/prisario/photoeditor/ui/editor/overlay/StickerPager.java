/*
 * Builds the glitch-effect panel for the first sticker of a StickerView from the items returned by
 * EditorListUtils.createAdjustments. Choosing an item makes it current, resets a GlitchFilter's
 * progress to its default, applies it to the sticker and shows the slider. The slider changes the
 * progress of a current GlitchFilter while dragging and reapplies the effect on release. The
 * listeners share currentFilter, which refreshData reloads from the sticker, falling back to the
 * list's first item.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import glitch.GlitchFilter;

public class StickerPager extends BasePager {

    private PhotoEditorActivity activity;
    private View rootView;
    private StickerView stickerView;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private RecyclerView recyclerView;
    private GlitchAdapter glitchAdapter;
    private List<AdjustItem> filterList;

    private AdjustItem currentFilter;

    public StickerPager(PhotoEditorActivity activity, View rootView, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.rootView = rootView;
        this.stickerView = stickerView;
        filterList = EditorListUtils.createAdjustments(activity);
        // Default set before initView, so the adapter's getSelectedGlitch never returns null, even
        // before refreshData runs.
        currentFilter = filterList.get(0);
        initView();
        refreshData();
    }



    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layoutGlitchPager, null);
        // The slider is in the editor's root view under its own glitch id, separate from the
        // filter panel's slider.
        layoutSeekBar = rootView.findViewById(ResourceIds.layoutGlitchSeekBar);
        // Same child order as the filter panel: slider at index 0, label at index 1.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Items that are not GlitchFilter ignore the slider and leave the label unchanged.
                if (currentFilter instanceof GlitchFilter) {
                    ((GlitchFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reapplies on release even when the current item is not a GlitchFilter.
                stickerView.setGlitchFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
            }
        });

        int space = DensityUtil.dp2px(activity, 2.0F);
        recyclerView = mContentView.findViewById(ResourceIds.glitchRecyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(activity, filterList, new GlitchAdapter.GlitchSelectListener() {
            @Override
            public AdjustItem getSelectedGlitch() {
                return currentFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem glitchItem) {
                currentFilter = glitchItem;
                // Position 0 gets no progress reset; every other position is cast to GlitchFilter,
                // so the list must hold GlitchFilter items after index 0.
                if (position != 0) {
                    ((GlitchFilter) currentFilter).setProgress(((GlitchFilter) currentFilter).getDefaultProgress());
                    // Slider and label are set to the same default, so a new pick always starts
                    // from its default, not from a previous drag.
                    seekBarFilter.setProgress(((GlitchFilter) currentFilter).getDefaultProgress());
                    tvProgress.setText(String.valueOf(((GlitchFilter) currentFilter).getDefaultProgress()));
                }
                stickerView.setGlitchFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), currentFilter);
                // Called after applying; for a non-GlitchFilter item it hides the slider instead.
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        //获取第一个贴纸，获取贴纸的滤镜
        BitmapSticker textGPUBitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
        // A sticker without a glitch effect maps back to the list's first item, matching the
        // constructor's default.
        currentFilter = (textGPUBitmapSticker.getGlitchFilter() == null) ? filterList.get(0) : textGPUBitmapSticker.getGlitchFilter();
        // Called after currentFilter is updated, because the adapter reads the selection through
        // getSelectedGlitch.
        glitchAdapter.refreshCheckStates();
        // Only a GlitchFilter has a stored progress to copy; otherwise the slider and label keep
        // their last values.
        if (currentFilter instanceof GlitchFilter) {
            tvProgress.setText(String.valueOf(((GlitchFilter) currentFilter).getProgress()));
            seekBarFilter.setProgress(((GlitchFilter) currentFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean isShow) {
        // Shown only for a GlitchFilter, the only kind the slider listener changes.
        if (isShow && (currentFilter instanceof GlitchFilter)) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
