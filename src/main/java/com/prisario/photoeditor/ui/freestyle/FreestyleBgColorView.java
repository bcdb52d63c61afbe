/*
 * Shows the preset solid-colour menu: a centred horizontal colour list whose taps paint the shared
 * FreestyleParentView and record the tapped index in selectPosition. attach snapshots the
 * background, finds the preset matching the current colour, and scrolls to it after layout. A back
 * press restores the snapshot unless Done cleared needReset. Done marks type 5 on FreestyleBgMenu
 * only when a preset is selected.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtil;

import app.resources.ArrayRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

import decoration.SpaceItemDecoration;

import callback.BackPressHandler;

public class FreestyleBgColorView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;
    private ColorAdapter colorAdapter;
    /**
     * Index of the chosen preset in colors, or -1 when the background is not one of them.
     */
    private int selectPosition = -1;
    private int[] colors;
    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgColorView(FreestyleActivity mActivity, FreestyleParentView freestyleParentView, FreestyleBgMenu freestyleBgMenu) {
        this.mActivity = mActivity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = freestyleBgMenu;
        mBgColorLayout = mActivity.getLayoutInflater().inflate(LayoutRes.layout_freestyle_bg_color, null);
        // Consume touches so they don't reach the views beneath the menu.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.bg_edit_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.bg_edit_done).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(ResourceIds.bg_color_rv);
        colors = mActivity.getResources().getIntArray(ArrayRes.freestyle_bg_color);
        int dp16 = DensityUtil.dp2px(mActivity, 16.0F);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration(0, true, false, dp16, dp16));
        centerLayoutManager = new CenterLayoutManager(mActivity, CenterLayoutManager.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(mActivity, colors, new com.prisario.photoeditor.adapter.ColorAdapter.ColorSelectListener() {
            @Override
            public int getSelectedColor() {
                // The current background counts as the checked colour only when it is a plain
                // Integer colour not set through the picker; in every other case -1 is reported.
                if (freestyleParentView.getBgObject() instanceof Integer && !freestyleParentView.isPickerColor()) {
                    return (Integer) freestyleParentView.getBgObject();
                }
                return -1;
            }

            @Override
            public void onColorSelected(int position, int color) {
                // Applies the colour first, then updates selectPosition and redraws the check
                // marks so they match the new background.
                freestyleParentView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(FreestyleMenuHost host) {
        host.showMenu(this, mBgColorLayout);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        // Reset before the scan so an index from an earlier opening is not kept once the
        // background is no longer a preset.
        selectPosition = -1;
        if (freestyleParentView.getBgObject() instanceof Integer && !freestyleParentView.isPickerColor()) {
            for (int i = 0; i < colors.length; i++) {
                // The cast unboxes, so colour values are compared. The loop does not stop at a
                // match, so if a colour appears at indices 2 and 5, selectPosition ends as 5.
                if ((Integer) freestyleParentView.getBgObject() == colors[i]) {
                    selectPosition = i;
                }
            }
        }
        colorAdapter.refreshCheckStates();
        // Posted so the scroll runs after the list has been laid out. Nothing scrolls when no
        // preset matched.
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
        if (needReset) {
            // Only the background is restored; selectPosition keeps its value until the next
            // attach resets it.
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel and Done both end in the activity's back press and differ only in needReset. Done
        // clears it, so onBackPressed here skips the restore.
        if (id == ResourceIds.bg_edit_cancel) {
        } else if (id == ResourceIds.bg_edit_done) {
            needReset = false;
            // The colour type is marked only when the background is a preset colour.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(5);
            }
        } else {
            // Clicks from other views are ignored.
            return;
        }
        mActivity.onBackPressed();
    }
}
