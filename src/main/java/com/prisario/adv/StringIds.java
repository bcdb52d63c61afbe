package com.prisario.adv;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's strings, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class StringIds {

    public static final int gift_empty_message = R.string.gift_empty_message;

    private StringIds() {
    }
}
