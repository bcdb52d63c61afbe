package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class Drawables {

    public static final int font_item = R.drawable.font_item;

    private Drawables() {
    }
}
