package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ViewIds {

    public static final int download_progress = R.id.download_progress;
    public static final int item_image = R.id.item_image;
    public static final int item_select = R.id.item_select;
    public static final int progress_background = R.id.progress_background;
    public static final int skin_list = R.id.skin_list;
    public static final int sticker_container = R.id.sticker_container;

    private ViewIds() {
    }
}
