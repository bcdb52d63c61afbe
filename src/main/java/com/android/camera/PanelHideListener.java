/*
 * Hides a panel view through the owner's hide animation. The view is made visible at the start so
 * the animation can be seen. At the end it is made fully transparent and gone, the hideAnimator's
 * listeners are cleared, and PanelAnimator.onHideEnd is called last.
 */
package com.android.camera;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

final class PanelHideListener extends SimpleAnimatorListener {
    final PanelAnimator owner;
    final View view;

    PanelHideListener(PanelAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        final View view = this.view;
        view.setAlpha(0.0f);
        view.setVisibility(View.GONE);

        PanelAnimator panelAnimator = this.owner;
        // Clearing the listeners before onHideEnd means a later hide starts with no stale listener
        // left over.
        panelAnimator.hideAnimator.removeAllListeners();

        PanelAnimator.onHideEnd(panelAnimator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.view.setVisibility(View.VISIBLE);
    }
}
