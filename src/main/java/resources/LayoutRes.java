package resources;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class LayoutRes {

    public static final int activity_shop = R.layout.activity_shop;
    public static final int activity_shop_details_layout = R.layout.activity_shop_details_layout;
    public static final int border_style_item = R.layout.border_style_item;
    public static final int item_preview = R.layout.item_preview;
    public static final int layout_border = R.layout.layout_border;
    public static final int layoutBgGradientItem = R.layout.layout_bg_gradient_item;
    public static final int layoutBgImageItem = R.layout.layout_bg_image_item;
    public static final int layoutBgItem = R.layout.layout_bg_item;
    public static final int tab_icon_text = R.layout.tab_icon_text;
    public static final int toolbar_layout_lower_sb = R.layout.toolbar_layout_lower_sb;

    private LayoutRes() {
    }
}
