package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's dimensions, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class DimenIds {

    public static final int panelHeight = R.dimen.panelHeight;

    private DimenIds() {
    }
}
