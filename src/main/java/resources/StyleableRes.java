package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styleable attribute sets, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StyleableRes {

    public static final int[] CursorSeekBar = R.styleable.CursorSeekBar;
    public static final int CursorSeekBar_isBoundGradient = R.styleable.CursorSeekBar_isBoundGradient;

    private StyleableRes() {
    }
}
