/*
 * Runs the solid-colour background panel: a centred horizontal list of preset colours read from a
 * resource array. Tapping a colour writes it to MultiFitConfigure and redraws the background at
 * once. attach snapshots the previous params, and a back press restores them unless OK cleared
 * needReset. selectPosition holds the preset index of the current colour: attach finds it by
 * matching the configured colour, a tap updates it, and on OK it decides whether MultiFitBgView
 * marks index 4.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import app.resources.ArrayRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import decoration.SpaceItemDecoration;

import callback.BackPressHandler;

public class MultiFitBgColorView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private int[] colors;
    private ColorAdapter colorAdapter;
    private MultiFitConfigure multiFitConfigure;
    private CenterLayoutManager centerLayoutManager;
    private boolean needReset;
    /**
     * A value of -1 means no preset is known to match the current background.
     */
    private int selectPosition = -1;
    private BgParams resetBgParams;
    private MultiFitBgView multiFitBgView;

    public MultiFitBgColorView(MultiFitActivity activity, MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mBgColorLayout = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_bg_color, null);
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.btn_ok).setOnClickListener(this);
        rvColor = (RecyclerView) mBgColorLayout.findViewById(ResourceIds.color_list);
        colors = activity.getResources().getIntArray(ArrayRes.arrayColors);
        int padding = DensityUtil.dpToPx(activity, 16F);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, padding, padding));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, colors, new ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // A colour counts as selected only when the background is an Integer that did not
                // come from the colour picker.
                if (multiFitConfigure.getBgObject() instanceof Integer && !multiFitConfigure.isPickerColor()) {
                    return (int) multiFitConfigure.getBgObject();
                }
                return -1;
            }

            @Override
            public void onColorSelected(int position, int color) {
                multiFitConfigure.setColorBg(color, false);
                activity.refreshBackground();
                // Recorded after the background is applied, so a later OK marks the colour tab.
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(MultiFitBgHost host) {
        host.show(this, mBgColorLayout);
        resetBgParams = multiFitConfigure.getBgParams();
        needReset = true;
        // Reset on every attach, so an index from an earlier session can't mark the tab.
        selectPosition = -1;

        if (multiFitConfigure.getBgObject() instanceof Integer && !multiFitConfigure.isPickerColor()) {
            // No break, so if a colour appears twice the last index wins. When nothing matches,
            // selectPosition stays -1.
            for (int i = 0; i < colors.length; i++) {
                if ((int) multiFitConfigure.getBgObject() == colors[i]) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshCheckStates();
        // Posted so the scroll runs after the list has had a chance to lay out. With no match, no
        // scroll happens.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Restores the snapshot taken in attach unless OK has cleared needReset.
        if (needReset) {
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close falls through to the back press with needReset still true. OK clears it first, so
        // the chosen colour stays.
        if (id != ResourceIds.btn_close) {
            if (id != ResourceIds.btn_ok) {
                return;
            }
            needReset = false;
            // Index 4 is marked only when a preset is selected; a picker colour leaves
            // selectPosition at -1 and the tab unmarked.
            if (selectPosition >= 0) {
                multiFitBgView.setSelectedIndex(4);
            }
        }
        mActivity.onBackPressed();
    }
}
