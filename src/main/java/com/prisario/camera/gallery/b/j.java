package com.prisario.camera.gallery.b;

import popup.MenuEntry;

/**
 * An entry of the gallery screens' popup menus.
 */
public class j extends MenuEntry {

    public j(int id, int type) {
        super(id, type);
    }
}
