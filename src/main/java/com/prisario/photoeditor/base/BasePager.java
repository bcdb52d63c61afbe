package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

/**
 * One page of an editor menu (filter, adjust, sticker, font... pages). It is a plain view holder,
 * not a fragment: the subclass inflates {@link #mContentView}, and the pager adapter adds it to
 * and removes it from the pager.
 */
public abstract class BasePager {

    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePager(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public View getContentView() {
        return mContentView;
    }

    public void attachToParent(ViewGroup parent) {
        if (mContentView.getParent() == null) {
            parent.addView(mContentView);
        }
    }

    public void detachFromParent() {
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
    }

    /** Re-reads the page's data (downloads, selection) and refreshes its views. */
    public void refreshData() {
    }

    /** Returns true when the page consumed the back press (for example by closing a panel). */
    public boolean onBackPressed() {
        return false;
    }
}
