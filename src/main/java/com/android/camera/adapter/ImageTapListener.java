/*
 * Toggles the gallery toolbar and bottom bar when a page image is tapped. Both bars fade in when
 * the toolbar is invisible, and fade out otherwise. One loaded animation drives both bars, and a
 * listener holding both bars is attached to it.
 */
package com.android.camera.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.camera.gallery.OnImageTapListener;

import hd.photo.video.selfie.camera.R;

final class ImageTapListener implements OnImageTapListener {
    final ImageViewHolder holder;
    final PaintingsViewAdapter owner;

    ImageTapListener(ImageViewHolder holder, PaintingsViewAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onImageTap() {
        View toolbar = holder.owner.activity.toolbar;
        View galleryBottomBar = holder.owner.activity.galleryBottomBar;
        // Only the toolbar's visibility decides the direction; the bottom bar's own state is not
        // checked.
        if (toolbar.getVisibility() == View.INVISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(holder.owner.activity, R.anim.alpha_animation_show);
            toolbar.startAnimation(animation);
            galleryBottomBar.startAnimation(animation);
            // The listener is set after startAnimation, and it still receives the callbacks
            // because the animation only begins on the next drawing pass.
            animation.setAnimationListener(new PaintingsViewAdapter$ViewHolder$1$1(this, toolbar, galleryBottomBar));
            // Returning here keeps the hide branch below from also running.
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(holder.owner.activity, R.anim.alpha_animation_hide);
        toolbar.startAnimation(animation);
        galleryBottomBar.startAnimation(animation);
        animation.setAnimationListener(new PaintingsViewAdapter$ViewHolder$1$2(this, toolbar, galleryBottomBar));
    }
}
