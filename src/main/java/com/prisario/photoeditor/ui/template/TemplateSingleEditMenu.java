/*
 * Shows the single-photo edit bar of the template editor, a horizontally scrolling row of tabs
 * that act on the photo currently selected in the TemplateViewGroup. Each tab either calls a
 * transform on the group, opens another menu through the activity, or starts crop or draw on the
 * photo's file. Swapping in the group is off while the bar is shown and turned back on by hide. On
 * first layout the row jumps to its end and then scrolls back to the start.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtil;

public class TemplateSingleEditMenu extends BaseMenu implements View.OnClickListener {

    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;
    private CustomHorizontalScrollView singleScrollView;
    /**
     * Stays false until the first show; the first show skips the reset scroll because the layout
     * listener already scrolls the row.
     */
    private boolean init;

    public TemplateSingleEditMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = templateViewGroup;
        initView();
    }

    /**
     * Keeps the action bar visible and shows the menu without animation.
     */
    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    /**
     * Fixed height of 72dp, converted to pixels for the current density.
     */
    @Override
    public int getHeight() {
        return DensityUtil.dipToPx(mActivity, 72f);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.layoutTemplateSingleEdit;
    }

    @Override
    public void initView() {
        view.findViewById(Ids.singleEditClose).setOnClickListener(this);
        singleScrollView = view.findViewById(Ids.singleScrollView);

        // Every tab sends its clicks to onClick below, which dispatches on the view id.
        TabLayoutUtils.setupTab((LinearLayout) view.findViewById(Ids.rotate), Drawables.drawableRotate, Strings.stringRotate, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.filter), Drawables.drawableFilter, Strings.stringFilter, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.flipVertical), Drawables.drawableFlipVertical, Strings.stringFlipVertical, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.flipHorizontal), Drawables.drawableFlipHorizontal, Strings.stringFlipHorizontal, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.translateLeft), Drawables.drawableTranslateLeft, Strings.stringTranslateLeft, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.translateRight), Drawables.drawableTranslateRight, Strings.stringTranslateRight, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.translateTop), Drawables.drawableTranslateTop, Strings.stringTranslateTop, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.translateBottom), Drawables.drawableTranslateBottom, Strings.stringTranslateBottom, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.crop), Drawables.drawableCrop, Strings.stringCrop, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.draw), Drawables.drawableDraw, Strings.stringDraw, this);
        TabLayoutUtils.setupTab(view.findViewById(Ids.add), Drawables.drawableAdd, Strings.stringAdd, this);


        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback, so the scroll runs only once, after the row has
                // been laid out and has widths to scroll.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Jumps to the end, then scrolls back to the start with 1000 passed to
                // scrollToStart.
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == Ids.singleEditClose) {//点击关闭菜单
            mActivity.hideMenu();
        } else if (i == Ids.add) {//显示单图添加菜单
            // Both the add and filter menus are opened from this bar with the argument 1.
            mActivity.showAddMenu(1);
        } else if (i == Ids.rotate) {//显示单图旋转菜单
            mActivity.showSingleRotateMenu();
        } else if (i == Ids.filter) {//显示单图滤镜菜单
            mActivity.showFilterMenu(1);
        } else if (i == Ids.crop) {//显示单图裁剪界面
            // Crop and draw read the current photo's real path, so a photo must be selected; they
            // pass 65 and 66, so the two launches carry different codes.
            CropHelper.startCrop(mActivity, mTemplateViewGroup.getCurrentPhoto().getRealPath(), 65);
        } else if (i == Ids.draw) {//显示图片绘制界面
            CropHelper.startImageEdit(mActivity, mTemplateViewGroup.getCurrentPhoto().getRealPath(), 66);
        } else if (i == Ids.flipVertical) {
            mTemplateViewGroup.setSingleFlipV();
        } else if (i == Ids.flipHorizontal) {
            mTemplateViewGroup.setSingleFlipH();
        } else if (i == Ids.translateLeft) {
            mTemplateViewGroup.setSingleTranslateLeft();
        } else if (i == Ids.translateRight) {
            mTemplateViewGroup.setSingleTranslateRight();
        } else if (i == Ids.translateTop) {
            mTemplateViewGroup.setSingleTranslateTop();
        } else if (i == Ids.translateBottom) {
            mTemplateViewGroup.setSingleTranslateBottom();
        }
    }


    @Override
    public void show() {
        // Swapping stays disabled while this bar is shown and is restored in hide.
        mTemplateViewGroup.setSwapEnabled(false);
        if (init) {
            // Later shows reset the row to its start, since the first show is handled by the
            // layout listener.
            singleScrollView.scrollToStart();
        }
        init = true;
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
    }


}
