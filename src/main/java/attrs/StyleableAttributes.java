package attrs;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styleable attribute sets, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StyleableAttributes {

    public static final int[] FLOATING_TAKEN_BUTTON = R.styleable.FloatingTakenButton;

    private StyleableAttributes() {
    }
}
