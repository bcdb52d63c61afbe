/*
 * Builds a horizontal list of adjustment items to pick from, plus a seek bar that tunes the picked
 * item's progress when it is a GlitchFilter. The pager keeps the pick in selectedFilter and writes
 * it into the shared MultiFitConfigure. After each pick and each finished drag it asks the
 * activity to refresh the bitmap. The constructor must run initView before refreshData, because
 * refreshData uses the adapter and the seek bar that initView creates. refreshData reloads the
 * selection from the configure and falls back to the first list item.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;
import adjust.AdjustItem;
import glitch.GlitchFilter;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

public class MultiFitEffectPager extends BasePager {
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private List<AdjustItem> filters;
    private AdjustItem selectedFilter;
    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private GlitchAdapter adapter;
    private RecyclerView recyclerView;

    public MultiFitEffectPager(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this. activity = activity;
        this. configure = configure;
        this.filters = EditorListUtils.createAdjustments(activity);
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitGlitchLayout, null);
        // The seek bar layout is looked up in the activity's view hierarchy, not in the inflated
        // content. Its child 0 is the seek bar and child 1 is the value label.
        seekBarLayout = activity.findViewById(ResourceIds.glitchSeekBarLayout);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Items that are not a GlitchFilter have no progress, so dragging while one is
                // selected changes nothing.
                if (selectedFilter instanceof GlitchFilter) {
                    ((GlitchFilter) selectedFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applying only when tracking stops means the bitmap is redrawn once per drag, not
                // on every progress step.
                configure.setGlitchFilter(selectedFilter);
                activity.refreshBitmap();
            }
        });
        int spacing = DensityUtil.dp2px(activity, 2f);
        recyclerView = (RecyclerView) mContentView.findViewById(ResourceIds.glitchRecyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, false, spacing, spacing));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new GlitchAdapter(activity, filters, new GlitchAdapter.GlitchSelectListener() {
            @Override
            public AdjustItem getSelectedGlitch() {
                return MultiFitEffectPager.this.selectedFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem glitchFilter) {
               selectedFilter = glitchFilter;
                // Position 0 skips the cast to GlitchFilter. Any other pick is reset to its
                // default progress so that the filter, bar and label agree.
                if (position != 0) {
                    ((GlitchFilter)selectedFilter).setProgress(((GlitchFilter) selectedFilter).getDefaultProgress());
                    seekBar.setProgress(((GlitchFilter)selectedFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((GlitchFilter)selectedFilter).getDefaultProgress()));
                }
                configure.setGlitchFilter(selectedFilter);
                activity.refreshBitmap();
                // The bar becomes visible only when the pick is a GlitchFilter. Otherwise the
                // layout is set invisible.
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void refreshData() {
        // A null glitch filter in the configure selects the first list item.
        selectedFilter = configure.getGlitchFilter() == null ? filters.get(0) : configure.getGlitchFilter();
        adapter.refreshCheckStates();
        if (selectedFilter instanceof GlitchFilter) {
            valueText.setText(String.valueOf(((GlitchFilter) selectedFilter).getProgress()));
            seekBar.setProgress(((GlitchFilter)selectedFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the layout's space reserved while it is hidden.
        seekBarLayout.setVisibility(show && selectedFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
