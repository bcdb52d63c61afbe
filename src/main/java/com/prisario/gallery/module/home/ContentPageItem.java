/*
 * Wraps one replaceable child page inside a FrameLayout and forwards menus, the title bar, back
 * presses, edit state, scrolling and selection reset to it. The frame is both this item's content
 * view and the parent the child is attached into. replaceChildPageItem detaches the previous child
 * before attaching the new one, and detachFromParent detaches the child before itself.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.camera.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import popup.MenuEntry;

import java.util.List;

public class ContentPageItem extends BaseCustomPagerItem {

    private BaseCustomPagerItem mChildItem;
    private final ViewGroup mParent;

    public ContentPageItem(BaseGalleryActivity activity) {
        super(activity);
        mContentView = mParent = new FrameLayout(activity);
    }

    @Override
    public void detachFromParent() {
        if (mChildItem != null) {
            mChildItem.detachFromParent();
        }
        super.detachFromParent();
    }

    public BaseCustomPagerItem getChildItem() {
        return mChildItem;
    }

    /**
     * The menu getters, getOperationTitleView, onMenuItemClick and stopSelectModel call the child
     * without a null check, so a child must be set through replaceChildPageItem before they are
     * used.
     */
    @Override
    public List<MenuEntry> getFirstSubPopupItem() {
        return mChildItem.getFirstSubPopupItem();
    }

    @Override
    public List<MenuEntry> getForthSubPopupItem() {
        return mChildItem.getForthSubPopupItem();
    }

    @Override
    public List<MenuEntry> getMainPopupItem() {
        return mChildItem.getMainPopupItem();
    }

    @Override
    public View getOperationTitleView() {
        return mChildItem.getOperationTitleView();
    }

    @Override
    public List<MenuEntry> getSecondSubPopupItem() {
        return mChildItem.getSecondSubPopupItem();
    }

    @Override
    public List<MenuEntry> getThirdSubPopupItem() {
        return mChildItem.getThirdSubPopupItem();
    }

    @Override
    public List<MenuEntry> getTopMorePopupItem() {
        return mChildItem.getTopMorePopupItem();
    }

    @Override
    public List<MenuEntry> getTopSubPopupItem() {
        return mChildItem.getTopSubPopupItem();
    }

    /**
     * isInEdit, onBackPressed and scrollToItem return false, false and 0 when no child is set.
     */
    @Override
    public boolean isInEdit() {
        return mChildItem != null && mChildItem.isInEdit();
    }

    @Override
    public boolean onBackPressed() {
        if (mChildItem != null) {
            return mChildItem.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onMenuItemClick(MenuEntry menuEntry, View view) {
        mChildItem.onMenuItemClick(menuEntry, view);
    }

    /**
     * Attaching the new child into the frame also, for any BaseCustomPagerItem, refreshes its
     * title bar and starts its load.
     */
    public void replaceChildPageItem(BaseCustomPagerItem pageItem) {
        if (mChildItem != null) {
            mChildItem.detachFromParent();
        }
        mChildItem = pageItem;
        pageItem.attachToParent(mParent);
    }

    @Override
    public int scrollToItem(ImageEntity image) {
        if (mChildItem != null) {
            return mChildItem.scrollToItem(image);
        }
        return 0;
    }

    @Override
    public void stopSelectModel() {
        mChildItem.stopSelectModel();
    }
}
