package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ResourceLayouts {

    public static final int collage_bg_menu = R.layout.collage_bg_menu;
    public static final int collage_bg_sky = R.layout.collage_bg_sky;
    public static final int collage_border_pager = R.layout.collage_border_pager;
    public static final int collage_small_image = R.layout.collage_small_image;
    public static final int fragment_crop = R.layout.fragment_crop;
    public static final int glitch_pager = R.layout.glitch_pager;
    public static final int layout_freestyle_bg = R.layout.layout_freestyle_bg;
    public static final int layout_freestyle_border = R.layout.layout_freestyle_border;
    public static final int ratio_pager = R.layout.ratio_pager;

    private ResourceLayouts() {
    }
}
