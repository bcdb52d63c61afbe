package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's animations, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AppAnims {

    public static final int pager_hide = R.anim.pager_hide;
    public static final int pager_show = R.anim.pager_show;

    private AppAnims() {
    }
}
