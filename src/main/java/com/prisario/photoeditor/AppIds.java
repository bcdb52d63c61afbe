/*
 * Gives the view ids used by the classes of this area names of their own. Each constant is copied
 * from the R.id entry with exactly the same name, so AppIds.x and R.id.x always name the same
 * view.
 */
package com.prisario.photoeditor;

import hd.photo.video.selfie.camera.R;

/**
 * Names for the app's view ids, as the classes of this area call them; each field is the
 * matching entry of the generated R class.
 */
public final class AppIds {

    /**
     * Fields are sorted alphabetically by name. A new id needs its R.id entry to exist first, or
     * this class stops compiling.
     */
    public static final int album_count = R.id.album_count;
    public static final int album_image = R.id.album_image;
    public static final int album_name = R.id.album_name;
    public static final int back = R.id.back;
    public static final int body_container = R.id.body_container;
    public static final int body_image = R.id.body_image;
    public static final int body_preview = R.id.body_preview;
    public static final int body_recycler = R.id.body_recycler;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int menu = R.id.menu;
    public static final int menu_container = R.id.menu_container;
    public static final int menu_recycler = R.id.menu_recycler;
    public static final int pager_image = R.id.pager_image;
    public static final int pager_select = R.id.pager_select;
    public static final int select_container = R.id.select_container;
    public static final int select_count = R.id.select_count;
    public static final int select_image = R.id.select_image;
    public static final int select_recycler = R.id.select_recycler;
    public static final int select_remove = R.id.select_remove;
    public static final int select_start = R.id.select_start;
    public static final int title = R.id.title;

    /**
     * The class only carries constants, so the private constructor keeps anyone from creating an
     * instance.
     */
    private AppIds() {
    }
}
