/*
 * Builds a pager page where the user picks a glitch effect from a horizontal list and tunes its
 * intensity with a seek bar row that lives in the activity's layout, not in this page. The chosen
 * item is held in currentFilter, which the adapter reads back through getSelectedGlitch and the
 * seek bar listener writes intensity into. Picking an item or releasing the seek bar pushes the
 * item to the FreeStyleView. refreshData takes the selection from the current photo's tertiary
 * layer, or from the view's glitch filter when no photo is current, and falls back to the first
 * list entry. Only GlitchFilter items carry an intensity, so every intensity path checks for that
 * type or casts to it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhotoHolder;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import java.util.List;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

import adjust.AdjustItem;
import glitch.GlitchFilter;

public class FreestyleGlitchMenu extends BasePager
{
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    /**
     * Built once from EditorListUtils.createAdjustments; index 0 is the fallback selection, and
     * picking position 0 skips the intensity reset.
     */
    private List<AdjustItem> filters;
    private RecyclerView recyclerView;
    private GlitchAdapter adapter;
    /**
     * Shared selection: written by item clicks and refreshData, read by the adapter to mark the
     * checked item and by the seek bar listener.
     */
    private AdjustItem currentFilter;
    private FilterSeekBar seekBar;
    private TextView intensityText;
    private LinearLayout seekBarLayout;

    public FreestyleGlitchMenu(FreestyleActivity activity, FreeStyleView freeStyleView)
    {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        // The list must exist before initView, because the adapter is built from it, and
        // refreshData needs the adapter that initView creates.
        filters = EditorListUtils.createAdjustments(activity);
        initView();
        refreshData();
    }

    private void initView()
    {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.freestyleGlitchMenu, null);
        // The row is looked up in the activity's view tree, not in mContentView; its first child
        // must be the FilterSeekBar and its second the TextView, or the casts below fail.
        seekBarLayout = activity.findViewById(ResourceIds.seekBarLayout);
        intensityText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // While dragging, only the filter's intensity and the label change; the filter is
                // handed to the view again only on release.
                if (currentFilter instanceof GlitchFilter)
                {
                    ((GlitchFilter) currentFilter).setIntensity(progress);
                    intensityText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Runs once per drag, after onProgressChanged has already set the final intensity
                // on the same object.
                freeStyleView.setGlitchFilter(currentFilter);
            }
        });
        int spaceSize = DensityUtil.dp2px(activity, 2f);
        recyclerView = mContentView.findViewById(ResourceIds.glitchRecyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceSize, true, false, spaceSize, spaceSize));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GlitchAdapter(this.activity, filters, new GlitchAdapter.GlitchSelectListener()
        {
            @Override
            public AdjustItem getSelectedGlitch()
            {
                return currentFilter;
            }

            @Override
            public void onGlitchSelected(int position, AdjustItem adjustItem)
            {
                currentFilter = adjustItem;
                // Any position other than 0 is cast to GlitchFilter and reset to its default
                // intensity, with seek bar and label matched to it, so re-picking an item drops an
                // intensity the user had tuned.
                if (position != 0)
                {
                    ((GlitchFilter) currentFilter).setIntensity(((GlitchFilter) currentFilter).getDefaultIntensity());
                    seekBar.setProgress(((GlitchFilter) currentFilter).getDefaultIntensity());
                    intensityText.setText(String.valueOf(((GlitchFilter) currentFilter).getDefaultIntensity()));
                }
                freeStyleView.setGlitchFilter(currentFilter);
                // The row becomes visible only when the new choice is a GlitchFilter; otherwise it
                // stays invisible.
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData()
    {
        FreestylePhotoHolder photo = freeStyleView.getCurrentPhoto();
        if (photo == null)
        {
            if (freeStyleView.getGlitchFilter() != null)
            {
                currentFilter = freeStyleView.getGlitchFilter();
            }
            else
            {
                currentFilter = filters.get(0);
            }
        }
        else
        {
            if (photo.getTertiaryLayer() != null)
            {
                currentFilter = photo.getTertiaryLayer();
            }
            else
            {
                currentFilter = filters.get(0);
            }
        }
        // Runs after currentFilter is settled, because the adapter reads it back through
        // getSelectedGlitch to set its check states.
        adapter.refreshCheckStates();
        // For a non-glitch selection the label and seek bar keep whatever values they last showed.
        if (currentFilter instanceof GlitchFilter)
        {
            intensityText.setText(String.valueOf(((GlitchFilter) currentFilter).getIntensity()));
            seekBar.setProgress(((GlitchFilter) currentFilter).getIntensity());
        }
    }

    public void showSeekBarLayout(boolean value)
    {
        // INVISIBLE rather than GONE keeps the row's space in the layout when it is hidden.
        seekBarLayout.setVisibility(value && currentFilter instanceof GlitchFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
