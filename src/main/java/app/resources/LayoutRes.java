package app.resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class LayoutRes {

    public static final int activity_collage = R.layout.activity_collage;
    public static final int item_freestyle_bg_blur = R.layout.item_freestyle_bg_blur;
    public static final int layout_freestyle_bg_blur = R.layout.layout_freestyle_bg_blur;
    public static final int layout_freestyle_bg_color = R.layout.layout_freestyle_bg_color;
    public static final int layout_freestyle_bg_gradient = R.layout.layout_freestyle_bg_gradient;
    public static final int layout_freestyle_bg_image = R.layout.layout_freestyle_bg_image;
    public static final int layout_freestyle_bg_matte = R.layout.layout_freestyle_bg_matte;

    private LayoutRes() {
    }
}
