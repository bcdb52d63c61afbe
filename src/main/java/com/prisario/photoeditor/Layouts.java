package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Layouts {

    public static final int activity_puzzle = R.layout.activity_puzzle;
    public static final int activityMosaic = R.layout.activity_mosaic;
    public static final int filter_item = R.layout.filter_item;
    public static final int free_skin_item = R.layout.free_skin_item;
    public static final int puzzle_filter_popup = R.layout.puzzle_filter_popup;
    public static final int puzzle_free = R.layout.puzzle_free;

    private Layouts() {
    }
}
