/*
 * Holds int aliases for some of the app's layout resources, one per generated R.layout entry, so
 * other classes can name a layout through this class. The class only stores values, has no
 * behaviour, and cannot be instantiated.
 */
package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class LayoutIds {

    /**
     * Each field just reads the generated value, so renaming or removing a layout resource breaks
     * the build here as well as at the callers.
     */
    public static final int activity_stitch = R.layout.activity_stitch;
    public static final int activity_template_category = R.layout.activity_template_category;
    public static final int fragment_draw = R.layout.fragment_draw;
    public static final int item_photo_bg_blur = R.layout.item_photo_bg_blur;
    public static final int item_template_category = R.layout.item_template_category;
    public static final int layout_collage_lower_adjust = R.layout.layout_collage_lower_adjust;
    public static final int layout_download_dialog = R.layout.layout_download_dialog;
    public static final int layout_frame_category = R.layout.layout_frame_category;
    public static final int layout_frame_item = R.layout.layout_frame_item;
    public static final int layout_layout_item = R.layout.layout_layout_item;
    public static final int layout_multi_fit_item = R.layout.layout_multi_fit_item;
    public static final int layout_page_number = R.layout.layout_page_number;
    public static final int layout_photo_bg_blur = R.layout.layout_photo_bg_blur;
    public static final int layout_photo_bg_color = R.layout.layout_photo_bg_color;
    public static final int layout_photo_bg_gradient = R.layout.layout_photo_bg_gradient;
    public static final int layout_resource_group = R.layout.layout_resource_group;

    /**
     * The private constructor keeps the class a plain holder of constants.
     */
    private LayoutIds() {
    }
}
