/*
 * Copies the generated view ids of the app-wall and gift screens into constants, so findViewById
 * calls in this package can use them without importing R.
 */
package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class ViewIds {

    /**
     * If a view id is renamed in XML, compilation breaks on the right-hand side here, while
     * callers keep using the names on the left.
     */
    public static final int appwall_details = R.id.appwall_details;
    public static final int appwall_icon_count = R.id.appwall_icon_count;
    public static final int appwall_icon_image = R.id.appwall_icon_image;
    public static final int appwall_image = R.id.appwall_image;
    public static final int appwall_item_details = R.id.appwall_item_details;
    public static final int appwall_item_image = R.id.appwall_item_image;
    public static final int appwall_item_name = R.id.appwall_item_name;
    public static final int appwall_item_new = R.id.appwall_item_new;
    public static final int appwall_name = R.id.appwall_name;
    public static final int appwall_new = R.id.appwall_new;
    /**
     * The gift_ ids belong to the gift screens.
     */
    public static final int gift_content = R.id.gift_content;
    public static final int gift_display_close = R.id.gift_display_close;
    public static final int gift_display_details = R.id.gift_display_details;
    public static final int gift_display_image = R.id.gift_display_image;
    public static final int gift_display_list = R.id.gift_display_list;
    public static final int gift_display_open = R.id.gift_display_open;
    public static final int gift_display_title = R.id.gift_display_title;
    public static final int gift_empty = R.id.gift_empty;
    public static final int gift_grid = R.id.gift_grid;
    public static final int gift_item_image = R.id.gift_item_image;
    public static final int gift_item_name = R.id.gift_item_name;
    public static final int gift_item_new = R.id.gift_item_new;
    public static final int gift_loading = R.id.gift_loading;

    /**
     * The private constructor stops instances, so only the static fields are used.
     */
    private ViewIds() {
    }
}
