package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's animations, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AnimationIds {

    public static final int loading_rotate = R.anim.loading_rotate;

    private AnimationIds() {
    }
}
