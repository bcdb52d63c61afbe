package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo placed in the multi-fit editor: the same picked photo, current pixels and edit
 * history as a collage cell's.
 */
public class MultiFitPhoto extends CollagePhoto {

    public MultiFitPhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
