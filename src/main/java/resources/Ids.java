package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Ids {

    public static final int font_icon = R.id.font_icon;
    public static final int font_list = R.id.font_list;
    public static final int font_shop = R.id.font_shop;

    private Ids() {
    }
}
