package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's colours, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Colors {

    public static final int font_selected = R.color.font_selected;
    public static final int font_unselected = R.color.font_unselected;

    private Colors() {
    }
}
