package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styles, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Styles {

    public static final int popup_animation = R.style.popup_animation;

    private Styles() {
    }
}
