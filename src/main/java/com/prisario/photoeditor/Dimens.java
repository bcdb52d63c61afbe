package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's dimensions, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Dimens {

    public static final int filter_item_spacing = R.dimen.filter_item_spacing;
    public static final int item_spacing = R.dimen.item_spacing;
    public static final int puzzle_popup_height = R.dimen.puzzle_popup_height;

    private Dimens() {
    }
}
