/*
 * reset empties the ImageView before a load; onImageLoaded sets the bitmap only when it is not
 * null, so a failed load leaves the view as it was.
 */
package com.lb.library.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a loaded image in an ImageView.
 */
public class ImageViewTarget extends ImageTarget {

    private final ImageView mView;

    public ImageViewTarget(ImageView view) {
        mView = view;
    }

    public ImageView getView() {
        return mView;
    }

    @Override
    public void reset() {
        mView.setImageDrawable(null);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            mView.setImageBitmap(bitmap);
        }
    }
}
