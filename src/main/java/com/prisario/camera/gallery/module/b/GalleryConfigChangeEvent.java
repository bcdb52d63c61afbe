package com.prisario.camera.gallery.module.b;

import android.content.res.Configuration;

import events.ConfigChangeEvent;

/**
 * The configuration change a gallery screen posts, so the pages lay themselves out again.
 */
public class GalleryConfigChangeEvent extends ConfigChangeEvent {
    private final Configuration configuration;

    private GalleryConfigChangeEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    public static GalleryConfigChangeEvent create(Configuration configuration) {
        return new GalleryConfigChangeEvent(configuration);
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
