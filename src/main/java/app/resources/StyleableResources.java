package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's styleable attribute sets, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StyleableResources {

    public static final int[] NavigationItem = R.styleable.NavigationItem;
    public static final int NavigationItem_navIcon = R.styleable.NavigationItem_navIcon;
    public static final int NavigationItem_navSelectColor = R.styleable.NavigationItem_navSelectColor;
    public static final int NavigationItem_navText = R.styleable.NavigationItem_navText;
    public static final int NavigationItem_navUnSelectColor = R.styleable.NavigationItem_navUnSelectColor;

    private StyleableResources() {
    }
}
