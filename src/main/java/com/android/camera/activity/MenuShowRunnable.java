package com.android.camera.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted by MenuSlideListener when the menu slides into view. It makes menuView exactly as tall as
 * llMenu's bottom edge before showing it.
 */
final class MenuShowRunnable implements Runnable {
    final MenuSlideListener listener;

    MenuShowRunnable(MenuSlideListener menuSlideListener) {
        this.listener = menuSlideListener;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams = listener.menuView.getLayoutParams();
        // For example, if llMenu's bottom sits 480 px down its parent, menuView becomes 480 px
        // tall.
        layoutParams.height = listener.activity.llMenu.getBottom();
        listener.menuView.setLayoutParams(layoutParams);
        listener.menuView.setVisibility(View.VISIBLE);
    }
}
