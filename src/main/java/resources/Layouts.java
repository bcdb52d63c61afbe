package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Layouts {

    public static final int item_font = R.layout.item_font;
    public static final int text_font_pager = R.layout.text_font_pager;

    private Layouts() {
    }
}
