/*
 * Runs the glitch effects pager: it shows a horizontal list of effect items and shares the filter
 * fragment's seek-bar row to tune the chosen one. Picking an item updates selectedFilter, resets
 * that effect to its default strength, syncs the bar and label, and hands the item to the fragment
 * through replaceGlitchFilter. Moving the bar writes the new strength into the selected effect and
 * asks the fragment to re-render with refreshFilter. The first list position hides the bar and
 * resets nothing.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.List;

import decoration.SpaceItemDecoration;

import adjust.AdjustItem;

import glitch.GlitchFilter;

import hd.photo.video.selfie.camera.R;

public class GlitchFilterPager extends BasePager {

    /**
     * Item currently chosen in the list. The adapter callback writes it; the seek-bar listener and
     * showSeekBarLayout read it.
     */
    private AdjustItem selectedFilter;
    private RecyclerView glitchList;
    private GlitchAdapter glitchAdapter;
    private GpuFilterFragment filterFragment;
    private List<AdjustItem> glitchFilters;
    private LinearLayout seekBarLayout;
    private TextView valueText;
    private FilterSeekBar filterSeekBar;

    public GlitchFilterPager(AppCompatActivity activity, GpuFilterFragment fragment) {
        super(activity);
        this.filterFragment = fragment;
        // get(0) below needs createAdjustments to return at least one item, otherwise it throws.
        glitchFilters = EditorListUtils.createAdjustments(activity);
        // 初始默认选择第一个
        selectedFilter = glitchFilters.get(0);
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.e_view_adjust, null);
        glitchList = mContentView.findViewById(R.id.adjust_list);
        int spacing = DensityUtil.dp2px(mActivity, 2.0f);
        glitchList.addItemDecoration(new SpaceItemDecoration(spacing, true, false, spacing, spacing));
        glitchList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, glitchFilters, new GlitchAdapter.GlitchSelectListener() {
            @Override
            public AdjustItem getSelectedGlitch() {
                return selectedFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem adjustItem) {
                selectedFilter = adjustItem;
                // Position 0 hides the bar. Any other pick resets that filter's progress to its
                // default and mirrors the same value into the seek bar and label, so a filter
                // picked again starts from its default.
                if (position == 0) {
                    showSeekBarLayout(false);
                } else {
                    showSeekBarLayout(true);
                    GlitchFilter filter = (GlitchFilter) selectedFilter;
                    filter.setProgress(filter.getDefaultProgress());
                    filterSeekBar.setProgress(filter.getDefaultProgress());
                    valueText.setText(String.valueOf(filter.getDefaultProgress()));
                }
                // The fragment is told after the progress reset, so it receives the item with its
                // default value already set.
                filterFragment.replaceGlitchFilter(selectedFilter);
            }
        });
        glitchList.setAdapter(glitchAdapter);
        seekBarLayout = filterFragment.getRootView().findViewById(R.id.filter_seekbar_layout);
        // The label and seek bar are taken by child index, so the layout must keep the bar first
        // and the label second, or these casts fail.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Selections that aren't a GlitchFilter ignore the bar. For a GlitchFilter, the
                // new progress is written into it, shown as text, and the fragment re-renders.
                if (selectedFilter instanceof GlitchFilter) {
                    GlitchFilter filter = (GlitchFilter) selectedFilter;
                    filter.setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                    filterFragment.refreshFilter();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void showSeekBarLayout(boolean show) {
        // The bar shows only when asked and the selection is a GlitchFilter. INVISIBLE rather than
        // GONE keeps its space, so the layout doesn't shift when it toggles.
        seekBarLayout.setVisibility(show && selectedFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }

}
