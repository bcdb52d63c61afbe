/*
 * Keeps the collage view from adjusting, swapping or moving cells while this menu is open, and
 * restores all three on hide. hide also calls saveSingleOperation and zeroes the cursor bar, so
 * each show reloads the bar from the current cell. The buttons reset the cell to its initial
 * state, unselect it, save its state or bring it to the front. Any action with no current cell
 * closes the menu.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.CursorSeekBar.ProgressListener;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtil;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

/**
 * Menu shown while one cell is adjusted. Dragging the cursor bar turns the current cell's photo
 * to the bar's angle about the cell's centre, and the bar starts from the cell's rotation.
 */
public class CollageSingleRotateMenu extends BaseMenu implements OnClickListener, ProgressListener {
    private CursorSeekBar cursorSeekBar;
    private CollageActivity mActivity;
    private CollageView collageView;

    public CollageSingleRotateMenu(CollageActivity collageActivity, CollageView collageView) {
        super(collageActivity);
        mActivity = collageActivity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed height of 180 dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 180.0f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.collageSingleRotateMenu;
    }

    @Override
    public void hide() {
        // Undoes the three flags turned off in show.
        collageView.setAdjustEnabled(true);
        collageView.setSwapEnabled(true);
        collageView.setMoveEnabled(true);
        collageView.invalidate();
        collageView.saveSingleOperation();
        // The bar is zeroed so a later show does not start from this cell's angle.
        cursorSeekBar.setProgress(0.0f, false);
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.rotateReset).setOnClickListener(this);
        view.findViewById(ResourceIds.singleRotateClose).setOnClickListener(this);
        cursorSeekBar = view.findViewById(ResourceIds.cursorSeekBar);
        cursorSeekBar.setListener(this);
        // The rotate tab is labelled "unselect", and onClick calls unselect for it.
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuRotate), DrawableRes.icRotate, StringRes.unselect, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuSaveState), DrawableRes.icSaveState, StringRes.saveState, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuBringToFront), DrawableRes.icBringToFront, StringRes.bringToFront, this);
    }

    @Override
    public void onClick(View view) {
        CollageLayout currentLayout = collageView.getCurrentLayout();
        if (currentLayout == null) {
            mActivity.hideMenu();
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.rotateReset) {
            // Reset restores the cell's initial state and moves the bar back to 0.
            currentLayout.restoreInitialState();
            collageView.invalidate();
            cursorSeekBar.setProgress(0.0f, true);
        } else if (id == ResourceIds.singleRotateClose) {
            mActivity.hideMenu();
        } else if (id == ResourceIds.menuRotate) {
            currentLayout.unselect();
            collageView.invalidate();
        } else if (id == ResourceIds.menuSaveState) {
            currentLayout.saveState();
            collageView.invalidate();
        } else if (id == ResourceIds.menuBringToFront) {
            currentLayout.bringToFront();
            collageView.invalidate();
        }
    }

    @Override
    public void onProgressChanged(CursorSeekBar cursorSeekBar, float progress, boolean fromUser) {
        if (fromUser) {
            if (collageView.getCurrentLayout() != null) {
                CollageLayout layout = collageView.getCurrentLayout();
                // The bar gives an absolute angle, so the cell turns by the difference from its
                // current rotation. For example, rotation 30 with the bar at 45 turns the cell by
                // 15 about its centre.
                layout.rotate(progress - layout.getRotation(), layout.getCenter().x, layout.getCenter().y);
                collageView.invalidate();
                return;
            }
            // If the cell disappears during a drag, the menu closes.
            mActivity.hideMenu();
        }
    }

    @Override
    public void onStartTrackingTouch(CursorSeekBar cursorSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar cursorSeekBar) {
    }

    @Override
    public void show() {
        // Adjusting, swapping and moving stay off until hide runs.
        collageView.setAdjustEnabled(false);
        collageView.setSwapEnabled(false);
        collageView.setMoveEnabled(false);
        collageView.invalidate();
        if (collageView.getCurrentLayout() != null) {
            // The bar starts at the current cell's rotation. With no current cell it keeps its
            // last value, which hide set to 0.
            cursorSeekBar.setProgress(collageView.getCurrentLayout().getRotation(), false);
        }
    }
}
