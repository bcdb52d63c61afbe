package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styles, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AnimRes {

    public static final int popupAnimation = R.style.popupAnimation;
    public static final int themeBottomSheet = R.style.themeBottomSheet;

    private AnimRes() {
    }
}
