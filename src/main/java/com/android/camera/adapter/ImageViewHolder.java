/*
 * Page holder for PaintingsViewAdapter that keeps a reference to its adapter and registers an
 * ImageTapListener on its gesture image as soon as it is built.
 */
package com.android.camera.adapter;

import android.view.View;

public final class ImageViewHolder extends ViewHolder {
    final PaintingsViewAdapter owner;

    ImageViewHolder(PaintingsViewAdapter adapter, View view) {
        super(view);
        owner = adapter;
        gestureImage.getController().setImageclickListener(new ImageTapListener(this, adapter));
    }
}
