package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class DrawableIds {

    public static final int ic_resize_album = R.drawable.ic_resize_album;

    private DrawableIds() {
    }
}
