/*
 * Lets the user pick a glitch effect for the collage from a horizontal list and tune its intensity
 * with a seek bar. The seek bar and its value label live in the activity's own layout, not in this
 * pager's content view, and are hidden unless the selected item is a GlitchFilter. Dragging
 * changes the selected filter's intensity in place, and CollageView receives the filter only when
 * the touch ends, while picking an item pushes it at once. refreshData loads the current photo's
 * filter, or the collage-wide one when no photo is current, and falls back to the first list
 * entry.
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
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import glitch.GlitchFilter;
import app.resources.ResourceIds;
import resources.ResourceLayouts;

public class CollageGlitchPanel extends BasePager {
    private RecyclerView glitchRecycler;
    private FilterSeekBar filterSeekBar;
    private TextView valueText;
    private LinearLayout filterLayout;
    private CollageActivity activity;
    private CollageView collageView;
    private AdjustItem glitchFilter;
    private GlitchAdapter glitchAdapter;
    private List<AdjustItem> glitchFilters;

    public CollageGlitchPanel(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        // The selected entry's intensity is changed directly on these objects by setIntensity.
        this.glitchFilters = EditorListUtils.createAdjustments(activity);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceLayouts.glitch_pager, null);
        // Looked up on the activity, so this layout must exist there. Child 0 has to be the
        // FilterSeekBar and child 1 the TextView, or the casts below fail.
        filterLayout = activity.findViewById(ResourceIds.collage_glitch_seek_layout);
        filterSeekBar = (FilterSeekBar) filterLayout.getChildAt(0);
        valueText = (TextView) filterLayout.getChildAt(1);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The changed filter is sent to CollageView only on release, so a drag costs one
                // update rather than one per step.
                collageView.setGlitchFilter(glitchFilter);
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
                // The reference is replaced even when the same item is picked again.
                glitchFilter = adjustItem;
                // every entry except the first is a glitch filter with an adjustable intensity
                if (position != 0) {
                    ((GlitchFilter) glitchFilter).setIntensity(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    // Selecting an entry after the first, even the one already chosen, resets its
                    // intensity to its default and moves the seek bar and label there, dropping
                    // any earlier adjustment.
                    filterSeekBar.setProgress(((GlitchFilter) glitchFilter).getDefaultIntensity());
                    valueText.setText(String.valueOf(((GlitchFilter) glitchFilter).getDefaultIntensity()));
                }
                collageView.setGlitchFilter(glitchFilter);
                // With true, the layout shows only for a GlitchFilter, so choosing the first entry
                // hides it.
                showSeekBarLayout(true);
            }
        });
        glitchRecycler.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        // With no current photo the panel edits the collage-wide filter. Otherwise it edits the
        // photo's own filter, and a photo without one shows the first entry.
        CollagePhoto collagePhoto = collageView.getCurrentPhoto();
        if (collagePhoto == null) {
            if (collageView.getGlitchFilter() != null) {
                glitchFilter = collageView.getGlitchFilter();
            } else {
                glitchFilter = glitchFilters.get(0);
            }
        } else {
            glitchFilter = collagePhoto.getGlitchFilter() == null ? glitchFilters.get(0) : collagePhoto.getGlitchFilter();
        }
        // The adapter reads the selection through getSelectedGlitch, so this must run after
        // glitchFilter is assigned.
        glitchAdapter.refreshCheckStates();
        if (glitchFilter instanceof GlitchFilter) {
            valueText.setText(String.valueOf(((GlitchFilter) glitchFilter).getIntensity()));
            // The slider and label are synced only for a GlitchFilter. For the first entry they
            // keep their last values.
            filterSeekBar.setProgress(((GlitchFilter) glitchFilter).getIntensity());
        }
    }

    public void showSeekBarLayout(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the layout's space, so the surrounding views don't shift
        // when it toggles.
        filterLayout.setVisibility(visible && glitchFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
