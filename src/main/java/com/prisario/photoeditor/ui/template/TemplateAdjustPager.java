/*
 * Edits colour adjustments for a template: a horizontal list picks one AdjustItem and a shared
 * seek bar sets its progress. refreshData chooses which AdjustFilter to edit: the current photo's
 * filter; if no photo is current, the view group's own filter; otherwise a fresh one built from
 * EditorListUtils.createFilters. A drag only updates the item, its list row and the value label.
 * The filter is handed to the TemplateViewGroup when a drag ends or the reset button is tapped.
 * The seek bar row is found in the activity's layout, not in this pager's content view.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import java.util.ArrayList;
import java.util.List;

import helper.AdjustItemHelper;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import adjustment.HueAdjustItem;
import adjustment.ColorTempAdjustItem;

import adjust.AdjustFilter;
import adjust.AdjustItem;

public class TemplateAdjustPager extends BasePager
        implements SeekBarChangeListener {
    private TemplateViewGroup templateViewGroup;

    private LinearLayout seekBarLayout;
    private FilterSeekBar seekBar;
    private TextView valueText;
    private RecyclerView adjustList;
    private AdjustAdapter adjustAdapter;
    private AdjustFilter adjustFilter;
    private List<AdjustItem> adjustItems;
    /**
     * Index into adjustItems of the item the seek bar edits; it is kept across refreshData, so any
     * new item list must be longer than this index.
     */
    private int selectedIndex;

    public TemplateAdjustPager(TemplateActivity activity, TemplateViewGroup viewGroup) {
        super(activity);
        this.templateViewGroup = viewGroup;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_template_adjust_pager, null);
        // Looked up in the activity, and its children are used by position: 0 is the reset button,
        // 1 the seek bar, 2 the value label.
        seekBarLayout = mActivity.findViewById(ResourceIds.seek_bar_layout);
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustItem item = adjustItems.get(selectedIndex);
                // Reset puts the selected item back to its default and pushes the filter at once,
                // because no drag end follows a tap.
                seekBar.setProgress(AdjustItemHelper.getDefaultProgress(item));
                templateViewGroup.setAdjustFilter(adjustFilter);
            }
        });
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        adjustList = mContentView.findViewById(ResourceIds.rv_adjust);
        adjustList.setHasFixedSize(true);
        LinearLayoutManager adjustLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        adjustList.setLayoutManager(adjustLayoutManager);
        adjustAdapter = new AdjustAdapter(mActivity, new AdjustAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, AdjustItem item) {
                selectedIndex = position;
                // Sets the seek bar to the tapped item's stored progress and its doubleOri
                // setting.
                int progress = AdjustItemHelper.getProgress(item);
                boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
                seekBar.setDoubleOri(doubleOri);
                seekBar.setProgress(progress);
                // hue and color temperature use a gradient seek bar (type 1), others the plain one (type 0)
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                } else if (item instanceof ColorTempAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                } else {
                    seekBar.setType(0);
                    return;
                }
                seekBar.setType(1);
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }
        });
        adjustList.setAdapter(adjustAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The item is an element of the list inside adjustFilter, so each change is already held
        // in the filter when the filter is pushed on release.
        synchronized (this) {
            AdjustItem item = adjustItems.get(selectedIndex);
            AdjustItemHelper.setProgress(item, progress);
            adjustAdapter.notifyItemChanged(selectedIndex);
            boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
            valueText.setText(AdjustItemHelper.formatProgress(progress, doubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter reaches the template only here and on reset, once per drag rather than once
        // per step.
        templateViewGroup.setAdjustFilter(adjustFilter);
    }

    @Override
    public void refreshData() {
        TemplatePhoto templatePhoto = templateViewGroup.getCurrentPhoto();
        // With no current photo, the group's own filter is edited if it has one.
        if (templatePhoto == null) {
            if (templateViewGroup.getAdjustFilter() != null) {
                adjustFilter = templateViewGroup.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                // A fresh filter wraps the new list, so edits to adjustItems land in adjustFilter.
                adjustItems = EditorListUtils.createFilters(mActivity);
                // The cast requires createFilters to return an ArrayList.
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        } else {
            // An unset layer holds the plain "no filter" item, not an AdjustFilter.
            if (templatePhoto.getAdjustFilter() instanceof AdjustFilter) {
                adjustFilter = (AdjustFilter) templatePhoto.getAdjustFilter();
                adjustItems = adjustFilter.getAdjustItems();
            } else {
                adjustItems = EditorListUtils.createFilters(mActivity);
                adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) adjustItems);
            }
        }
        adjustAdapter.setItems(adjustItems);
        // Syncs the label and seek bar to the item at selectedIndex, which carries over from the
        // previous data; e.g. if item 3 was selected, item 3 of the new list is shown.
        AdjustItem item = adjustItems.get(selectedIndex);
        int progress = AdjustItemHelper.getProgress(item);
        boolean doubleOri = AdjustItemHelper.isDoubleOri(item);
        valueText.setText(AdjustItemHelper.formatProgress(progress, doubleOri));
        seekBar.setDoubleOri(doubleOri);
        seekBar.setProgress(progress);
    }

    public void showSeekBarLayout(boolean isShow) {
        seekBarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
