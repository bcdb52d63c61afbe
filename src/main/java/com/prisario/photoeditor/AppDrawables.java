package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AppDrawables {

    public static final int spacing_0 = R.drawable.spacing_0;
    public static final int spacing_10 = R.drawable.spacing_10;
    public static final int spacing_12 = R.drawable.spacing_12;
    public static final int spacing_4 = R.drawable.spacing_4;

    private AppDrawables() {
    }
}
