package com.prisario.camera.gallery.module.b;

import android.content.res.Configuration;

import events.ConfigChangeEvent;

/**
 * The configuration change a gallery screen posts, so the pages lay themselves out again.
 */
public class e extends ConfigChangeEvent {
    private final Configuration configuration;

    private e(Configuration configuration) {
        this.configuration = configuration;
    }

    public static e a(Configuration configuration) {
        return new e(configuration);
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
