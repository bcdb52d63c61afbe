package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's arrays, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ArrayIds {

    public static final int bg_color_array = R.array.bg_color_array;
    public static final int doodle_colors = R.array.doodle_colors;

    private ArrayIds() {
    }
}
