/*
 * Builds the glitch-effect page for the stitch editor: a horizontal list of glitch effects from
 * EditorListUtils, plus an intensity seek bar that lives in the activity's own layout. Picking an
 * item, or releasing the seek bar, pushes the chosen effect to the StitchView. Dragging only
 * changes the effect's intensity and the number label. refreshData reads the effect from the
 * current photo, or from the StitchView when no photo is current, so the list and bar match what
 * is applied. The constructor must run initView before refreshData, because refreshData uses the
 * adapter and bar that initView creates.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.DensityUtil;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

import adjust.AdjustItem;

import glitch.GlitchFilter;

public class GlitchFilterPager extends BasePager {
    private List<AdjustItem> glitchFilters;
    private RecyclerView filterRecyclerView;
    private LinearLayout seekBarLayout;
    private TextView progressText;
    private FilterSeekBar seekBar;
    private GlitchAdapter glitchAdapter;
    /**
     * Effect shown as selected; after refreshData it is never null, because it falls back to the
     * first list entry. Only GlitchFilter instances have an intensity, so every intensity use
     * checks or casts for that type.
     */
    private AdjustItem glitchFilter;
    private StitchView stitchView;

    public GlitchFilterPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        glitchFilters = EditorListUtils.createAdjustments(activity);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_stitch_glitch, null);
        // The seek bar row is looked up in the activity, not in mContentView, so it belongs to the
        // activity layout. Child 0 must be the FilterSeekBar and child 1 the TextView, or the
        // casts fail.
        seekBarLayout = mActivity.findViewById(ResourceIds.glitch_seek_bar_layout);
        progressText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Intensity changes on the effect object while dragging, but the StitchView only
                // receives it on release; effects that are not GlitchFilter ignore the bar.
                if (glitchFilter instanceof GlitchFilter) {
                    ((GlitchFilter) glitchFilter).setIntensity(progress);
                    progressText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stitchView.setGlitchFilter(glitchFilter);
            }
        });
        int spaceS = DensityUtil.dp2px(mActivity, 2);
        filterRecyclerView = mContentView.findViewById(ResourceIds.glitch_recycler_view);
        filterRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceS, true, false, spaceS, spaceS));
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitchFilters, new GlitchAdapter.GlitchSelectListener() {
            @Override
            public AdjustItem getSelectedGlitch() {
                return glitchFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem item) {
                glitchFilter = item;
                // Position 0 is stored without the GlitchFilter cast; any other position is reset
                // to its default intensity, so reselecting an effect drops an earlier custom
                // intensity.
                if(position != 0) {
                    ((GlitchFilter) glitchFilter).setIntensity(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    seekBar.setProgress(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    progressText.setText(String.valueOf(((GlitchFilter) glitchFilter).getDefaultIntensity()));
                }
                stitchView.setGlitchFilter(glitchFilter);
                // Visibility still depends on the type check in showSeekBarLayout, so position 0
                // leaves the bar hidden unless that item is a GlitchFilter.
                showSeekBarLayout(true);
            }
        });
        filterRecyclerView.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
        if (stitchPhoto == null) {
            // Without a current photo the view-wide effect is used. Either way a missing effect
            // falls back to entry 0; for example, a photo with no glitch shows the first list item
            // as checked.
            glitchFilter = stitchView.getGlitchFilter() != null ? stitchView.getGlitchFilter() : glitchFilters.get(0);
        } else {
            glitchFilter = stitchPhoto.getGlitchFilter() != null ? stitchPhoto.getGlitchFilter() : glitchFilters.get(0);
        }
        glitchAdapter.refreshCheckStates();
        // The bar and label are only synced for a GlitchFilter; otherwise they keep their previous
        // values.
        if (glitchFilter instanceof GlitchFilter) {
            progressText.setText(String.valueOf(((GlitchFilter) glitchFilter).getIntensity()));
            seekBar.setProgress(((GlitchFilter) glitchFilter).getIntensity());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        seekBarLayout.setVisibility(show && glitchFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
