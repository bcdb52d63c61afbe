package com.prisario.camera.gallery.b;

import popup.MenuEntry;

/**
 * An entry of the gallery screens' popup menus.
 */
public class GalleryMenuEntry extends MenuEntry {

    public GalleryMenuEntry(int id, int type) {
        super(id, type);
    }
}
