/*
 * Bottom menu for editing the selected collage cell. It wires a row of icon tabs to this click
 * handler. Each click either changes the current CollageLayout and redraws the collage view, or
 * hands off to the activity to open another menu, the crop or editor screen, or close this menu.
 * show hides swap and delete when the collage has one photo. On the first layout, the scroll row
 * jumps to its end and then scrolls back to the start.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.CropHelper;
import com.prisario.photoeditor.utils.TabLayoutUtils;
import com.prisario.photoeditor.view.CustomHorizontalScrollView;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.DensityUtil;

import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

public class CollageSingleEditMenu extends BaseMenu implements OnClickListener {
    private CollageActivity mActivity;
    private CollageView collageView;
    /**
     * False until the first show. Only later shows reset the scroll position.
     */
    private boolean init;
    private CustomHorizontalScrollView singleScrollView;

    public CollageSingleEditMenu(CollageActivity collageActivity, CollageView collageView) {
        super(collageActivity);
        mActivity = collageActivity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed height of 72 dp, converted to pixels for the current screen density.
        return DensityUtil.dp2px(mActivity, 72.0f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.collageSingleEditMenu;
    }

    /**
     * Nothing is disabled while this menu is open, so hiding has nothing to restore.
     */
    @Override
    public void hide() {
    }

    @Override
    public void initView() {
        // view is the inherited layout root and must already be set when the constructor calls
        // initView after super.
        view.findViewById(ResourceIds.singleEditClose).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIds.singleScrollView);
        // Each setupItem binds one tab's icon, label and this click listener.
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuSwap), DrawableRes.icSwap, StringRes.swap, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuRotate), DrawableRes.icRotate, StringRes.rotate, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuFilter), DrawableRes.icFilter, StringRes.filter, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuEdit), DrawableRes.icEdit, StringRes.edit, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuStartDrag), DrawableRes.icStartDrag, StringRes.startDrag, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuFlipHorizontal), DrawableRes.icFlipHorizontal, StringRes.flipHorizontal, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuClearBitmap), DrawableRes.icClearBitmap, StringRes.clearBitmap, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuResetToOriginal), DrawableRes.icResetToOriginal, StringRes.resetToOriginal, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuEndDrag), DrawableRes.icEndDrag, StringRes.endDrag, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuMoveToBack), DrawableRes.icMoveToBack, StringRes.moveToBack, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuCrop), DrawableRes.icCrop, StringRes.crop, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuAdd), DrawableRes.icAdd, StringRes.add, this);
        TabLayoutUtils.setupItem((LinearLayout) view.findViewById(ResourceIds.menuDelete), DrawableRes.icDelete, StringRes.delete, this);
        // One-shot scroll on the first layout: jump to the end, then scroll back to the start over
        // 1000 ms.
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so later layout passes do not repeat the
                // scroll.
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000L);
            }
        });
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        CollageLayout currentLayout = collageView.getCurrentLayout();
        // With no current cell, any tap just closes the menu.
        if (currentLayout == null) {
            mActivity.hideMenu();
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.singleEditClose) {
            mActivity.hideMenu();
        } else if (id == ResourceIds.menuSwap) {
            // Arms swap mode on the collage view, then closes this menu.
            collageView.setSwapAction();
            mActivity.hideMenu();
        } else if (id == ResourceIds.menuRotate) {
            mActivity.showSingleRotateMenu();
        } else if (id == ResourceIds.menuFilter) {
            mActivity.showFilterMenu(1);
        } else if (id == ResourceIds.menuEdit) {
            // The editor and crop screens need the cell's photo path. A cell without a photo
            // closes the menu instead.
            if (collageView.getCurrentPhoto() != null) {
                CropHelper.startEditor(mActivity, collageView.getCurrentPhoto().getRealPath(), 66);
            } else {
                mActivity.hideMenu();
            }
        } else if (id == ResourceIds.menuStartDrag) {
            // Each layout action is followed by invalidate so the collage view redraws with the
            // change.
            currentLayout.startDrag();
            collageView.invalidate();
        } else if (id == ResourceIds.menuFlipHorizontal) {
            currentLayout.flipHorizontal();
            collageView.invalidate();
        } else if (id == ResourceIds.menuClearBitmap) {
            currentLayout.clearBitmap();
            collageView.invalidate();
        } else if (id == ResourceIds.menuResetToOriginal) {
            currentLayout.resetToOriginal();
            collageView.invalidate();
        } else if (id == ResourceIds.menuEndDrag) {
            currentLayout.endDrag();
            collageView.invalidate();
        } else if (id == ResourceIds.menuMoveToBack) {
            currentLayout.moveToBack();
            collageView.invalidate();
        } else if (id == ResourceIds.menuCrop) {
            if (collageView.getCurrentPhoto() != null) {
                CropHelper.startCrop(mActivity, collageView.getCurrentPhoto().getRealPath(), 65);
            } else {
                mActivity.hideMenu();
            }
        } else if (id == ResourceIds.menuAdd) {
            mActivity.showAddMenu(1);
        } else if (id == ResourceIds.menuDelete && collageView.getCollagePhotos().size() > 1) {
            collageView.deleteCurrentPhoto();
            mActivity.hideMenu();
        }
    }

    @Override
    public void show() {
        // Swap and delete are hidden when there is at most one photo, matching the size check in
        // onClick.
        view.findViewById(ResourceIds.menuSwap).setVisibility(collageView.getCollagePhotos().size() > 1 ? View.VISIBLE : View.GONE);
        view.findViewById(ResourceIds.menuDelete).setVisibility(collageView.getCollagePhotos().size() <= 1 ? View.GONE : View.VISIBLE);
        // Later shows reset the row to its start. The first show skips this because the global
        // layout listener handles it.
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }
}
