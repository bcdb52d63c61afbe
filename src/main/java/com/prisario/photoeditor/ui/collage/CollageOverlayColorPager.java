/*
 * Offers the same glitch list and intensity slider as the collage glitch panel, but applies the
 * choice to the sticker currently selected in StickerView. The slider and label come from a
 * separate layout in the activity. Dragging changes the selected filter in place until release,
 * when the filter is passed to StickerView along with the activity and the current BitmapSticker.
 * refreshData reads the current sticker's filter, so it needs a current sticker. The constructor
 * does not call refreshData and starts on the first list entry instead.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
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
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CollageOverlayColorPager extends BasePager {
    private RecyclerView glitchRecycler;
    private FilterSeekBar filterSeekBar;
    private TextView valueText;
    private LinearLayout filterLayout;
    private CollageActivity activity;
    private StickerView stickerView;
    private AdjustItem glitchFilter;
    private GlitchAdapter glitchAdapter;
    private List<AdjustItem> glitchFilters;

    public CollageOverlayColorPager(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        this.glitchFilters = EditorListUtils.createAdjustments(activity);
        // Starts on the first entry so the listener and showSeekBarLayout have a value before
        // refreshData has run.
        this.glitchFilter = glitchFilters.get(0);
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceLayouts.glitch_pager, null);
        // The seek layout is found on the activity, and its children must be a FilterSeekBar at 0
        // and a TextView at 1.
        filterLayout = activity.findViewById(ResourceIds.sticker_glitch_seek_layout);
        filterSeekBar = (FilterSeekBar) filterLayout.getChildAt(0);
        valueText = (TextView) filterLayout.getChildAt(1);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The sticker is looked up on each release, so the filter goes to whichever
                // sticker is current at that moment.
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), glitchFilter);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The first entry has no intensity, so slider moves are ignored while it is
                // selected.
                if (glitchFilter instanceof GlitchFilter) {
                    ((GlitchFilter) glitchFilter).setIntensity(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }
        });
        int padding = DensityUtil.dp2px(activity, 2f);
        glitchRecycler = mContentView.findViewById(ResourceIds.glitch_recycler);
        glitchRecycler.addItemDecoration(new SpaceItemDecoration(padding, true, false, padding, padding));
        glitchRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(activity, glitchFilters, new GlitchAdapter.GlitchSelectListener() {

            @Override
            public AdjustItem getSelectedGlitch() {
                return glitchFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem adjustItem) {
                glitchFilter = adjustItem;
                // every entry except the first is a glitch filter with an adjustable intensity
                if (position != 0) {
                    ((GlitchFilter) glitchFilter).setIntensity(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    // Choosing any entry after the first restores its default intensity and moves
                    // the slider and label to match. This discards an earlier adjustment even when
                    // the same entry is chosen again.
                    filterSeekBar.setProgress(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    valueText.setText(String.valueOf(((GlitchFilter) glitchFilter).getDefaultIntensity()));
                }
                // The choice is applied right away rather than waiting for a slider release.
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), glitchFilter);
                showSeekBarLayout(true);
            }
        });
        glitchRecycler.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
        // A sticker without a filter maps to the first entry. A sticker's own filter object is
        // kept as is, so the slider then edits that object directly.
        this.glitchFilter = bitmapSticker.getGlitchFilter() == null ? glitchFilters.get(0) : bitmapSticker.getGlitchFilter();
        // Runs after glitchFilter is set, since the adapter reads it through getSelectedGlitch.
        glitchAdapter.refreshCheckStates();
        if (glitchFilter instanceof GlitchFilter) {
            valueText.setText(String.valueOf(((GlitchFilter) glitchFilter).getIntensity()));
            // For the first entry the slider and label are left untouched, and showSeekBarLayout
            // hides them.
            filterSeekBar.setProgress(((GlitchFilter) glitchFilter).getIntensity());
        }
    }

    public void showSeekBarLayout(boolean visible) {
        // The layout becomes INVISIBLE rather than GONE, so its space stays reserved.
        filterLayout.setVisibility(visible && glitchFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }

}
