package com.prisario.camera.gallery.util;

import app.camera.util.AppPreferences;

/**
 * Settings of the gallery screens.
 */
public final class f {
    private static final f INSTANCE = new f();

    private f() {
    }

    public static f a() {
        return INSTANCE;
    }

    /**
     * Whether the user chose English for the app (the "use_english_key" setting), so a new
     * configuration must carry the chosen language rather than the system's.
     */
    public boolean A() {
        return AppPreferences.getInstance().getBoolean("use_english_key", false);
    }
}
