package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's layouts, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class LayoutIds {

    public static final int activity_gift = R.layout.activity_gift;
    public static final int activity_gift_display = R.layout.activity_gift_display;
    public static final int appwall_icon_view = R.layout.appwall_icon_view;
    public static final int gift_ad_footer = R.layout.gift_ad_footer;
    public static final int native_ad_primary = R.layout.native_ad_primary;
    public static final int native_ad_secondary = R.layout.native_ad_secondary;

    private LayoutIds() {
    }
}
