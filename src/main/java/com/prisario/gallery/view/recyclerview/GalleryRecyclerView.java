package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;

/**
 * The gallery's RecyclerView: it shows an empty view in its place while its adapter has no items.
 */
public class GalleryRecyclerView extends EmptyRecyclerView {

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
