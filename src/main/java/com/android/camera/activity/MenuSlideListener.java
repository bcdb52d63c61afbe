/*
 * Reacts to the slide states of a MyLinearLayout to show or hide a menu and the view paired with
 * it. Layout work for the menu is posted 1 ms later as a runnable, so it reads llMenu's position
 * on a later turn of the message loop instead of inside the callback.
 */
package com.android.camera.activity;

import android.view.View;

import com.android.camera.myview.MyLinearLayout;
import com.android.camera.myview.SlideCallback;

final class MenuSlideListener implements SlideCallback {
    final CameraActivity activity;
    final View view;
    final View menuView;

    MenuSlideListener(CameraActivity activity, View view, View menuView) {
        this.activity = activity;
        this.view = view;
        this.menuView = menuView;
    }

    @Override
    public final void onSlideStart() {
        menuView.postDelayed(new MenuLayoutRunnable(this), 1L);
    }

    @Override
    public final void onSlideStateChanged(int state) {
        // On goneToVisible the paired view shows at once and the menu is sized afterwards. On
        // visibleToGone both views are hidden and the timer and menu buttons are deselected.
        if(state == MyLinearLayout.goneToVisible) {
            view.setVisibility(View.VISIBLE);
            menuView.postDelayed(new MenuShowRunnable(this), 1L);
        }else if(state == MyLinearLayout.visibleToGone) {
            view.setVisibility(View.GONE);
            menuView.setVisibility(View.GONE);
            activity.btnTimer.setSelected(false);
            activity.btnMenu.setSelected(false);
        }
    }
}
