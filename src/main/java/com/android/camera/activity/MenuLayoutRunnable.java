package com.android.camera.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted by MenuSlideListener at the start of a slide. It sets menuView's height to llMenu's
 * bottom coordinate and makes it visible.
 */
final class MenuLayoutRunnable implements Runnable {
    final MenuSlideListener listener;

    MenuLayoutRunnable(MenuSlideListener menuSlideListener) {
        this.listener = menuSlideListener;
    }

    @Override
    public final void run() {
        ViewGroup.LayoutParams layoutParams = listener.menuView.getLayoutParams();
        // For example, if llMenu's getBottom returns 600, the menu's layout height becomes 600 px.
        layoutParams.height = listener.activity.llMenu.getBottom();
        listener.menuView.setLayoutParams(layoutParams);
        listener.menuView.setVisibility(View.VISIBLE);
    }
}
