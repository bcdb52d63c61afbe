/*
 * Hosts one overlay view inside a given container. show attaches the view, makes the container
 * visible and remembers a back-press handler. removeTopView calls that handler, hides the
 * container and detaches the view.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;

import callback.BackPressHandler;

public class MultiFitBgHost {
    private BackPressHandler closeListener;
    private ViewGroup container;

    public MultiFitBgHost(ViewGroup container) {
        this.container = container;
    }

    public void show(BackPressHandler handler, View view) {
        closeListener = handler;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean removeTopView() {
        // Only the child at index 0 is checked. An empty container returns false and the handler
        // is not called.
        View view = container.getChildAt(0);
        if (view != null) {
            if (closeListener != null) {
                closeListener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(view);
            return true;
        }
        return false;
    }
}
