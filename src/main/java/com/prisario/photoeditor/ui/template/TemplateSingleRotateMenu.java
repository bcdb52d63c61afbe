/*
 * Shows the rotate and zoom bar for the photo selected in the TemplateViewGroup: a cursor seek bar
 * for free rotation, tabs for a fixed rotate step and for zooming in or out, a reset and a close.
 * Showing it disables swapping and loads the photo's current angle into the bar. Hiding it
 * re-enables swapping, saves the single-photo operation and sets the bar back to zero.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;

public class TemplateSingleRotateMenu extends BaseMenu implements View.OnClickListener, CursorSeekBar.ProgressListener {

    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;
    private CursorSeekBar cursorSeekBar;

    public TemplateSingleRotateMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = templateViewGroup;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed height of 180dp, converted to pixels.
        return DensityUtil.dipToPx(mActivity, 180f);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.layoutTemplateSingleRotate;
    }

    @Override
    public void initView() {
        view.findViewById(Ids.rotateReset).setOnClickListener(this);
        view.findViewById(Ids.rotateClose).setOnClickListener(this);
        cursorSeekBar = (CursorSeekBar) view.findViewById(Ids.cursorSeekBar);
        cursorSeekBar.setListener(this);
        // The rotate tab calls the no-argument setSingleRotate, which is separate from the angle
        // set through the seek bar.
        TabLayoutUtils.setupTab((LinearLayout) view.findViewById(Ids.rotate), Drawables.drawableRotate, Strings.stringRotateAngle, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.zoomIn), Drawables.drawableZoomIn, Strings.stringZoomIn, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.zoomOut), Drawables.drawableZoomOut, Strings.stringZoomOut, this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == Ids.rotateReset) {
            // Resets the photo's single operation in the group, then moves the bar back to 0.
            mTemplateViewGroup.resetSingleOperation();
            cursorSeekBar.setProgress(0, true);
        } else if (i == Ids.rotateClose) {
            mActivity.hideMenu();
        } else if (i == Ids.rotate) {
            mTemplateViewGroup.setSingleRotate();
        } else if (i == Ids.zoomIn) {
            mTemplateViewGroup.setSingleZoomIn();
        } else if (i == Ids.zoomOut) {
            mTemplateViewGroup.setSingleZoomOut();
        }
    }


    @Override
    public void show() {
        mTemplateViewGroup.setSwapEnabled(false);
        // Loads the current view's put degrees into the bar, so a template view must be current
        // whenever the menu is shown.
        cursorSeekBar.setProgress(mTemplateViewGroup.getCurrentTemplateView().getPutDegrees(), false);
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
        // Saves the single-photo operation before zeroing the bar for the next show.
        mTemplateViewGroup.saveSingleOperation();
        cursorSeekBar.setProgress(0, false);
    }

    @Override
    public void onProgressChanged(CursorSeekBar seekBar, float progress, boolean isUser) {
        // Only changes flagged as coming from the user rotate the photo, with the bar value as the
        // angle.
        if (isUser)
            mTemplateViewGroup.setSingleRotate(progress);
    }

    @Override
    public void onStartTrackingTouch(CursorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar seekBar) {

    }
}
