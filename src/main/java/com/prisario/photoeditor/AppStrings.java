package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's strings, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AppStrings {

    public static final int select_count = R.string.select_count;
    public static final int select_limit = R.string.select_limit;
    public static final int spacing_0 = R.string.spacing_0;
    public static final int spacing_10 = R.string.spacing_10;
    public static final int spacing_12 = R.string.spacing_12;
    public static final int spacing_4 = R.string.spacing_4;

    private AppStrings() {
    }
}
