package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AppLayouts {

    public static final int activity_puzzle_select = R.layout.activity_puzzle_select;
    public static final int photo_pager = R.layout.photo_pager;

    private AppLayouts() {
    }
}
