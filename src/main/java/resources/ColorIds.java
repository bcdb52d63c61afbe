package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's colours, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ColorIds {

    public static final int color_bg_select_picture = R.color.color_bg_select_picture;
    public static final int color_photo_item_background = R.color.color_photo_item_background;
    public static final int theme_color = R.color.theme_color;

    private ColorIds() {
    }
}
