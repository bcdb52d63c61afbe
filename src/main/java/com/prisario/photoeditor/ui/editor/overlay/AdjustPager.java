/*
 * Lets the user pick one adjustment item from a horizontal list and edit its value with a shared
 * seek bar, then applies the result to the first sticker of the sticker view. The item list and
 * its AdjustFilter come from that sticker's filter tag when the tag is set, so reopening the pager
 * shows earlier values. Seek bar moves only update the selected item and its label. The filter is
 * pushed to the sticker when a drag ends or when the reset child is clicked.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adjust.AdjustFilter;
import adjust.AdjustItem;
import helper.AdjustItemHelper;
import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

public class AdjustPager extends BasePager implements SeekBarChangeListener {

    private PhotoEditorActivity activity;
    private View parentView;

    private StickerView stickerView;

    private LinearLayout seekBarLayout;
    private TextView valueText;
    private FilterSeekBar seekBar;
    private RecyclerView recyclerView;
    private AdjustAdapter adapter;
    private AdjustFilter adjustFilter;
    /**
     * Index into items of the selected adjustment. It starts at 0 and is shared by the list
     * adapter, the seek bar callbacks and refreshData.
     */
    private int currentIndex;
    private List<AdjustItem> items;

    public AdjustPager(PhotoEditorActivity _activity, View _parentView, StickerView _stickerView) {
        super(_activity);
        activity = _activity;
        parentView = _parentView;
        stickerView = _stickerView;
        // initView must run first because refreshData writes into the adapter, label and seek bar
        // that initView creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_adjust_pager, null);
        seekBarLayout = parentView.findViewById(ResourceIds.layout_adjust_seekbar);
        // the first child of the seek bar layout resets the current item
        seekBarLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the seek bar to the progress AdjustItemHelper derives for the selected
                // item. It then reapplies the whole filter to the first sticker straight away,
                // since no drag end follows a click.
                AdjustItem item = items.get(currentIndex);
                seekBar.setProgress(AdjustItemHelper.getSeekBarProgress(item));
                stickerView.setAdjustFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), adjustFilter);
            }
        });
        // Children are found by position: 0 is the reset control, 1 the seek bar and 2 the value
        // label, so reordering the layout breaks these casts.
        valueText = (TextView) seekBarLayout.getChildAt(2);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);
        recyclerView = mContentView.findViewById(ResourceIds.adjust_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(activity, new AdjustAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, AdjustItem item) {
                // Selecting an item only reconfigures the seek bar. Hue and colour-temperature
                // items get a gradient track and type 1, and all other items get type 0.
                currentIndex = position;
                int pValue = AdjustItemHelper.getProgress(item);
                boolean isDoublePolar = AdjustItemHelper.isDoubleOri(item);
                seekBar.setDoubleOri(isDoublePolar);
                seekBar.setProgress(pValue);
                if (item instanceof HueAdjustItem) {
                    seekBar.setGradientColor(seekBar.getHueColors());
                    seekBar.setType(1);
                } else if (item instanceof ColorTempAdjustItem) {
                    seekBar.setGradientColor(seekBar.getColorTemperatureColors());
                    seekBar.setType(1);
                } else {
                    seekBar.setType(0);
                }
            }

            @Override
            public int getSelectedPosition() {
                return currentIndex;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress change writes the new value into the selected item, redraws that one list
        // row and reformats the label, all under a lock on this pager. The bitmap itself is not
        // refiltered here.
        synchronized (this) {
            AdjustItem item = items.get(currentIndex);
            AdjustItemHelper.setValueFromProgress(item, progress);
            adapter.notifyItemChanged(currentIndex);
            boolean isDoublePolar = AdjustItemHelper.isDoubleOri(item);
            valueText.setText(AdjustItemHelper.formatValue(progress, isDoublePolar));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Refiltering happens once per drag, when the finger lifts, using the item values already
        // updated by onProgressChanged.
        stickerView.setAdjustFilter(activity, (BitmapSticker) stickerView.getStickers().get(0), adjustFilter);
    }

    @Override
    public void refreshData() {
        // Assumes the sticker list is non-empty and that its first element is a BitmapSticker.
        BitmapSticker bitmapSticker = (BitmapSticker) stickerView.getStickers().get(0);
        // Without a tag, a fresh item list and filter are built. Otherwise the existing filter and
        // its items are reused, so earlier adjustments stay.
        if (bitmapSticker.getFilterTag() == null) {
            items = EditorListUtils.createFilters(activity);
            adjustFilter = new AdjustFilter((ArrayList<AdjustItem>) items);
        } else {
            adjustFilter = (AdjustFilter) bitmapSticker.getFilterTag();
            items = adjustFilter.getItems();
        }
        adapter.setItems(items);
        // items must hold an element at currentIndex, which is 0 on the first call.
        AdjustItem item = items.get(currentIndex);
        int pValue = AdjustItemHelper.getProgress(item);
        boolean isDoublePolar = AdjustItemHelper.isDoubleOri(item);
        valueText.setText(AdjustItemHelper.formatValue(pValue, isDoublePolar));
        seekBar.setDoubleOri(isDoublePolar);
        seekBar.setProgress(pValue);
    }

    public void showSeekBarLayout(boolean show) {
        seekBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
