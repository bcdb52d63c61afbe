/*
 * Makes a panel view appear and then restores its geometry once the show animation ends. When the
 * animation starts, the view becomes visible but not clickable. When it ends, the horizontal scale
 * and the translation are reset and every listener is stripped from the owner's showAnimator, so
 * listeners do not pile up across runs. Only then is PanelAnimator.onShowEnd called.
 */
package com.android.camera;

import android.animation.Animator;
import android.view.View;

import com.lb.library.SimpleAnimatorListener;

/**
 * Each instance is bound to one PanelAnimator and the single view it animates.
 */
final class PanelShowListener extends SimpleAnimatorListener {
    final PanelAnimator owner;
    final View view;

    PanelShowListener(PanelAnimator owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        final View view = this.view;
        view.setScaleX(1.0f);
        view.setScaleX(1.0f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);

        PanelAnimator panelAnimator = this.owner;
        // This has to run before onShowEnd, so that whatever onShowEnd attaches to showAnimator
        // survives.
        panelAnimator.showAnimator.removeAllListeners();

        PanelAnimator.onShowEnd(panelAnimator);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        final View view = this.view;
        view.setClickable(false);
        view.setVisibility(View.VISIBLE);
    }
}
