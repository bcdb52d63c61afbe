package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo placed in a poster template slot: the same picked photo, current pixels and edit
 * history as a collage cell's.
 */
public class TemplatePhoto extends CollagePhoto {

    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
