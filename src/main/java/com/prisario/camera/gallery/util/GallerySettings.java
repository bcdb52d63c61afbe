package com.prisario.camera.gallery.util;

import app.camera.util.AppPreferences;

/**
 * Settings of the gallery screens.
 */
public final class GallerySettings {
    private static final GallerySettings INSTANCE = new GallerySettings();

    private GallerySettings() {
    }

    public static GallerySettings getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the user chose English for the app (the "use_english_key" setting), so a new
     * configuration must carry the chosen language rather than the system's.
     */
    public boolean isUseEnglish() {
        return AppPreferences.getInstance().getBoolean("use_english_key", false);
    }
}
