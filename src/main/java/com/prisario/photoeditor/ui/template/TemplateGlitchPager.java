/*
 * Drives the glitch panel of the template editor: a horizontal list of adjustment items, the first
 * of which is the default, plus a strength seek bar taken from the activity layout. Choosing an
 * item stores it, resets a glitch to its default strength and pushes it to the TemplateViewGroup.
 * Dragging changes strength locally, and releasing pushes it again. refreshData reloads the
 * current item from the selected photo or the group and syncs the checks, the label and the bar.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import res.Ids;
import res.Layouts;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import glitch.GlitchFilter;

public class TemplateGlitchPager extends BasePager {

    private GlitchAdapter glitchAdapter;
    private FilterSeekBar seekBarFilter;
    private LinearLayout layoutSeekBar;

    /**
     * Item currently applied; only GlitchFilter instances carry a strength, so every strength path
     * checks for that type or casts to it.
     */
    private AdjustItem currentGlitchFilter;

    private TextView tvProgress;

    private TemplateViewGroup templateViewGroup;
    /**
     * Built once per pager; index 0 is the fallback when neither the photo nor the group has a
     * glitch.
     */
    private List<AdjustItem> glitchFilters;
    private RecyclerView glitchRecyclerView;

    public TemplateGlitchPager(TemplateActivity _context, TemplateViewGroup templateViewGroup) {
        super(_context);
        this.mActivity = _context;
        this.templateViewGroup = templateViewGroup;
        this.glitchFilters = EditorListUtils.createAdjustments(mActivity);
        // Order matters, because refreshData uses glitchAdapter, which initView creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(Layouts.layoutTemplateGlitch, null);
        // Row comes from the activity, with the FilterSeekBar as child 0 and the progress TextView
        // as child 1.
        layoutSeekBar = mActivity.findViewById(Ids.glitchSeekBarLayout);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new SeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                templateViewGroup.setGlitchFilter(currentGlitchFilter);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Strength and label change only for GlitchFilter items, and the view group gets
                // the new strength on release.
                if (currentGlitchFilter instanceof GlitchFilter) {
                    ((GlitchFilter) currentGlitchFilter).setStrength(progress);
                    tvProgress.setText(String.valueOf(progress));
                }
            }
        });

        glitchRecyclerView = mContentView.findViewById(Ids.glitchRecyclerView);
        int space = DensityUtil.dipToPx(mActivity, 2f);
        glitchRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        glitchRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitchFilters, new GlitchAdapter.GlitchSelectListener() {

            @Override
            public void onGlitchSelected(int position, AdjustItem glitchFilter) {
                currentGlitchFilter = glitchFilter;
                // Any position but 0 is treated as a GlitchFilter and reset to its default
                // strength, with the bar and label moved to match; position 0 is applied
                // unchanged.
                if (position != 0) {
                    ((GlitchFilter) currentGlitchFilter).setStrength(((GlitchFilter) currentGlitchFilter).getDefaultStrength());
                    seekBarFilter.setProgress(((GlitchFilter) currentGlitchFilter).getDefaultStrength());
                    tvProgress.setText(String.valueOf(((GlitchFilter) currentGlitchFilter).getDefaultStrength()));
                }
                templateViewGroup.setGlitchFilter(currentGlitchFilter);
                // Runs after the item is applied, so the bar shows only if the new item is a
                // GlitchFilter.
                showSeekBarLayout(true);
            }

            @Override
            public AdjustItem getSelectedGlitch() {
                return currentGlitchFilter;
            }
        });
        glitchRecyclerView.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        if (photo == null) {
            // With no photo selected the group's glitch is shown, otherwise the photo's, and
            // either falls back to item 0.
            currentGlitchFilter = templateViewGroup.getGlitchFilter() == null ? glitchFilters.get(0) : templateViewGroup.getGlitchFilter();
        } else {
            currentGlitchFilter = photo.getGlitchFilter() == null ? glitchFilters.get(0) : photo.getGlitchFilter();
        }
        glitchAdapter.refreshCheckStates();
        // Bar and label are synced only for GlitchFilter items; for other items they keep their
        // last values.
        if (currentGlitchFilter instanceof GlitchFilter) {
            tvProgress.setText(String.valueOf(((GlitchFilter) currentGlitchFilter).getStrength()));
            seekBarFilter.setProgress(((GlitchFilter) currentGlitchFilter).getStrength());
        }
    }

    public void showSeekBarLayout(boolean isVisible) {
        // INVISIBLE keeps the row's space, and items that are not GlitchFilter never show it.
        if (isVisible && currentGlitchFilter instanceof GlitchFilter)
            layoutSeekBar.setVisibility(View.VISIBLE);
        else
            layoutSeekBar.setVisibility(View.INVISIBLE);
    }
}
