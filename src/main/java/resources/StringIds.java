package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's strings, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StringIds {

    public static final int pen_alpha = R.string.pen_alpha;
    public static final int pen_size = R.string.pen_size;

    private StringIds() {
    }
}
