/*
 * Ends the show animation of the gallery bars: both are left visible once it finishes.
 */
package com.android.camera.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to a bar animation and acts only when it ends; the start and repeat callbacks are left
 * empty.
 */
final class PaintingsViewAdapter$ViewHolder$1$1 implements Animation.AnimationListener {
    final ImageTapListener owner;
    final View toolbar;
    final View bottomBar;

    /**
     * The toolbar and bottom bar passed here are the only views this listener touches.
     */
    PaintingsViewAdapter$ViewHolder$1$1(ImageTapListener owner, View toolbar, View bottomBar) {
        this.owner = owner;
        this.toolbar = toolbar;
        this.bottomBar = bottomBar;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Both bars change in the same callback, so they never end up out of step.
        toolbar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
