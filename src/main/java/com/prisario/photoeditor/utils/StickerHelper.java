package com.prisario.photoeditor.utils;

import android.app.Activity;

import com.prisario.photoeditor.view.sticker.StickerView;

/**
 * Adds a picked sticker picture to an editor's sticker canvas.
 */
public class StickerHelper {

    /** Prefix under which Glide reads pictures bundled in the assets. */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * Loads the picture and adds it as a sticker. A file path (a cut-out, a downloaded group) is
     * loaded as it is; any other path is a sticker bundled in the assets.
     */
    public static void addSticker(Activity activity, StickerView stickerView, String path, boolean isFile) {
        GlideImageUtils.loadStickerBitmap(activity, stickerView, isFile ? path : ASSET_PREFIX + path, true);
    }
}
