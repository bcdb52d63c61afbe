/*
 * Provides the adjustment tab for the current bitmap sticker in the collage overlay: a horizontal
 * list of adjust items and a shared seek bar that edits the selected item. refreshData binds the
 * list to the sticker's existing AdjustFilter, or builds a fresh item list wrapped in a new
 * AdjustFilter when the sticker has none. Selecting an item loads its slider value and track style
 * into the bar. Each progress change writes into the item and its label at once, but the filter
 * group reaches the sticker only when tracking stops or the row's first child is clicked.
 * selectedIndex survives refreshes and indexes filterList throughout.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AdjustAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.utils.EditorListUtils;
import com.prisario.photoeditor.view.seekbar.FilterSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

import helper.AdjustItemHelper;
import hd.photo.video.selfie.camera.R;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;
import adjust.AdjustFilter;
import adjust.AdjustItem;

public class CollageOverlayAdjustPager extends BasePager implements SeekBarChangeListener {

    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBar;
    private TextView tvValue;

    private RecyclerView recyclerView;
    private AdjustAdapter adapter;
    private List<AdjustItem> filterList;

    private CollageActivity activity;
    private StickerView stickerView;
    private int selectedIndex;
    private AdjustFilter filterGroup;

    public CollageOverlayAdjustPager(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_adjust, null);

        // The seek bar row is looked up in the activity layout, not in the inflated content, and
        // its children are used by position. Child 0 is a clickable control, child 1 is the
        // FilterSeekBar and child 2 is the value label.
        layoutSeekBar = activity.findViewById(R.id.layout_seekBar);
        layoutSeekBar.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the bar to AdjustItemHelper.getProgress for the selected item, which is a
                // different helper from getSliderValue used on selection. It then applies the
                // whole filter group to the current sticker.
                AdjustItem selectedItem = filterList.get(selectedIndex);
                int progress = AdjustItemHelper.getProgress(selectedItem);
                seekBar.setProgress(progress);
                stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), filterGroup);
            }
        });

        tvValue = (TextView) layoutSeekBar.getChildAt(2);
        seekBar = (FilterSeekBar) layoutSeekBar.getChildAt(1);
        seekBar.setOnSeekBarChangeListener(this);

        recyclerView = mContentView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AdjustAdapter(activity, new AdjustAdapter.ItemListener() {
            @Override
            public void onItemSelected(int position, AdjustItem item) {
                // The index is stored first, so getSelectedIndex and later onProgressChanged calls
                // target the newly chosen item.
                selectedIndex = position;
                int progress = AdjustItemHelper.getSliderValue(item);
                boolean isDoubleOri = AdjustItemHelper.isDoubleOri(item);
                seekBar.setDoubleOri(isDoubleOri);
                seekBar.setProgress(progress);
                // Hue and colour-temperature items get a gradient track with type 1; every other
                // item uses type 0.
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
            public int getSelectedIndex() {
                return selectedIndex;
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void refreshData() {
        BitmapSticker currentSticker = stickerView.getCurrentBitmapSticker();
        // Requires a current sticker. When the sticker already has a filter, that filter and its
        // items are reused so earlier edits continue. Otherwise a new filter is created, and it is
        // attached to the sticker only when onStopTrackingTouch or the row click applies it.
        if (currentSticker.getAdjustFilter() == null) {
            filterList = EditorListUtils.createFilters(activity);
            filterGroup = new AdjustFilter(filterList);
        } else {
            filterGroup = currentSticker.getAdjustFilter();
            filterList = filterGroup.getFilters();
        }
        adapter.setItems(filterList);
        // selectedIndex carries over from the previous selection and must stay within the range of
        // the newly bound list.
        AdjustItem selectedItem = filterList.get(selectedIndex);
        int progress = AdjustItemHelper.getSliderValue(selectedItem);
        boolean isDoubleOri = AdjustItemHelper.isDoubleOri(selectedItem);
        seekBar.setDoubleOri(isDoubleOri);
        seekBar.setProgress(progress);
    }


    public void showSeekBarLayout(boolean showLayout) {
        layoutSeekBar.setVisibility(showLayout ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each tick stores the value in the selected item, redraws that item's list row and
        // formats the label. The label format depends on whether the item is double-origin.
        synchronized (this) {
            AdjustItem selectedItem = filterList.get(selectedIndex);
            AdjustItemHelper.setValue(selectedItem, progress);
            adapter.notifyItemChanged(selectedIndex);
            boolean isDoubleOri = AdjustItemHelper.isDoubleOri(selectedItem);
            tvValue.setText(AdjustItemHelper.formatValue(progress, isDoubleOri));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The filter is applied to the sticker once per drag, on release, rather than on every
        // progress tick.
        stickerView.setAdjustFilter(activity, stickerView.getCurrentBitmapSticker(), filterGroup);
    }
}
