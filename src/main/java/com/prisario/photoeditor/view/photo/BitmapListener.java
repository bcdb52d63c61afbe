/*
 * Receives a bitmap rendered by the filter stack.
 */
package com.prisario.photoeditor.view.photo;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmap(Bitmap bitmap);
}
