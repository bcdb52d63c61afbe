/*
 * Shows one menu view at a time inside a container and closes it on request. show adds the view,
 * makes the container visible and keeps a back-press callback for close to run. close hides the
 * container again and removes only its first child.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;

import callback.BackPressHandler;

public class CollageMenuHolder {
    private BackPressHandler callback;
    private ViewGroup container;

    public CollageMenuHolder(ViewGroup viewGroup) {
        container = viewGroup;
    }

    public void show(BackPressHandler callback, View view) {
        this.callback = callback;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean close() {
        View childAt = container.getChildAt(0);
        // An empty container means no menu is open, so close does nothing and returns false.
        if (childAt == null) {
            return false;
        }
        // The callback runs before the view is hidden and removed.
        if (callback != null) {
            callback.onBackPressed();
        }
        container.setVisibility(View.GONE);
        container.removeView(childAt);
        return true;
    }
}
