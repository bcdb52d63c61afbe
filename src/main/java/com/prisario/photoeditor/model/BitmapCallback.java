package com.prisario.photoeditor.model;

import android.graphics.Bitmap;

/**
 * Receives a decoded picture on the main thread; null when it could not be read.
 */
public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
