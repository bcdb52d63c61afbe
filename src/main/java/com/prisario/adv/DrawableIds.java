package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's drawables, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class DrawableIds {

    public static final int appwall_new_tag_high = R.drawable.appwall_new_tag_high;
    public static final int appwall_new_tag_low = R.drawable.appwall_new_tag_low;
    public static final int gift_badge_high_level = R.drawable.gift_badge_high_level;
    public static final int gift_badge_low_level = R.drawable.gift_badge_low_level;

    private DrawableIds() {
    }
}
