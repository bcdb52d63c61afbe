/*
 * Shows the border controls for the freestyle view: a seek bar for the border ratio and a
 * horizontal color list where entry 0 removes the border, entry 1 starts the color picker and the
 * other entries set a color. A border color of 0 means no border, so the seek bar is enabled only
 * while the color is non-zero, and initView, the list callback and applyBorderColor each keep that
 * rule. A color coming from outside the list arrives through applyBorderColor, which passes true
 * to setBorderColor where list choices pass false.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.lb.library.DensityUtil;

import app.resources.ResourceIds;
import resources.ResourceLayouts;

import decoration.SpaceItemDecoration;

public class FreestyleBorderMenu extends BaseMenu implements SeekBarChangeListener {

    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;

    private CustomSeekBar borderSeekBar;
    private ColorNonePickerAdapter colorAdapter;
    private RecyclerView colorList;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public void initView() {

        view.findViewById(ResourceIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onColorPickerEnd();
                // Picker mode is ended before the menu hides so it does not stay active after
                // closing.
                activity.hideMenu();
            }
        });

        borderSeekBar = view.findViewById(ResourceIds.border_seek_bar);
        // The seek bar starts from the view's current ratio and is disabled when there is no
        // border.
        borderSeekBar.setProgress(freeStyleView.getBorderRatio());
        borderSeekBar.setEnabled(freeStyleView.getBorderColor() != 0);
        borderSeekBar.setOnSeekBarChangeListener(this);

        colorList = view.findViewById(ResourceIds.color_recycler_view);
        int space = DensityUtil.dip2px(activity, 16f);
        colorList.setHasFixedSize(true);
        colorList.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNonePickerSelectListener() {

            @Override
            public boolean isNoneSelected() {
                // A border color of 0 is what marks the none entry as checked.
                return freeStyleView.getBorderColor() == 0;
            }

            @Override
            public boolean isPickerSelected() {
                return freeStyleView.isPickerBorderColor();
            }

            @Override
            public int getSelectedColor() {
                return freeStyleView.getBorderColor();
            }

            @Override
            public void onColorSelected(int pos, int color) {
                if (pos == 0) {
                    activity.onColorPickerEnd();
                    // Color.TRANSPARENT is 0, so after this getBorderColor() returns 0 and the
                    // none entry reads as selected.
                    freeStyleView.setBorderColor(Color.TRANSPARENT, false);
                    borderSeekBar.setEnabled(false);
                } else if (pos == 1) {
                    activity.onColorPickerStart();
                    // Returns before refreshCheckStates, so the checked entry stays as it was
                    // while picking.
                    return;
                } else {
                    activity.onColorPickerEnd();
                    freeStyleView.setBorderColor(color, false);
                    borderSeekBar.setEnabled(true);
                }
                // Re-reads the selection through the listener above after the color has changed.
                colorAdapter.refreshCheckStates();
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.layout_freestyle_border;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dip2px(activity, 152f);
    }

    /**
     * Keeps the seek bar rule in step with the color: a color of 0 disables it, any other value
     * enables it.
     */
    public void applyBorderColor(int color) {
        borderSeekBar.setEnabled(color != 0);
        freeStyleView.setBorderColor(color, true);
        colorAdapter.refreshCheckStates();
    }

    @Override
    public void onProgressChanged(com.prisario.photoeditor.view.seekbar.SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, from the user or not, is forwarded straight to the view.
        freeStyleView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(com.prisario.photoeditor.view.seekbar.SeekBar seekBar) {
        // Starts the seek bar's touch animation; onStopTrackingTouch ends it.
        borderSeekBar.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(com.prisario.photoeditor.view.seekbar.SeekBar seekBar) {
        borderSeekBar.animStart(false);
    }
}
