package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.camera.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import executor.BackgroundExecutor;

import popup.MenuEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the gallery home: its content view goes into a parent, and load() reads its data off
 * the main thread and hands it to onLoadEnded on the main thread. A result that arrives after the
 * page left its parent is dropped. The menus are empty unless a page fills them.
 */
public abstract class PagerItem {
    protected final BaseActivity mActivity;
    protected View mContentView;
    private boolean attached;
    private int loadGeneration;

    public PagerItem(BaseActivity activity) {
        this.mActivity = activity;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        parent.addView(mContentView);
        attached = true;
    }

    public void detachFromParent() {
        attached = false;
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    /**
     * Only the newest of overlapping loads reaches onLoadEnded.
     */
    public void load() {
        final int generation = ++loadGeneration;
        BackgroundExecutor.getInstance().execute(() -> {
            final Object result = loadInBackground();
            mActivity.runOnUiThread(() -> {
                if (attached && generation == loadGeneration) {
                    onLoadEnded(result);
                }
            });
        });
    }

    protected Object loadInBackground() {
        return null;
    }

    protected void onLoadEnded(Object result) {
    }

    public List<MenuEntry> getMainPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getFirstSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getSecondSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getThirdSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getForthSubPopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getTopMorePopupItem() {
        return new ArrayList<>();
    }

    public List<MenuEntry> getTopSubPopupItem() {
        return new ArrayList<>();
    }

    public void onMenuItemClick(MenuEntry menuEntry, View anchor) {
    }

    /**
     * Returns true when the page used the press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Scrolls to the image and returns its position, or a negative value when it is not shown.
     */
    public int scrollToItem(ImageEntity image) {
        return -1;
    }
}
