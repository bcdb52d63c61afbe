package com.lb.library.image;

import android.graphics.Bitmap;

/**
 * Told the result of an image load; the bitmap is null when the load failed.
 */
public interface ImageLoadCallback {

    void onImageLoaded(Bitmap bitmap);
}
