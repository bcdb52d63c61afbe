/*
 * Encodes the rendered bitmap from the FilterStack to bytes and opens the filter screen with them
 * under the BITMAP extra. The reply reaches onActivityResult with request code 1, which passes the
 * returned bytes to the listener.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.photoeditor.PhotoEditorFilterActivity;
import com.prisario.photoeditor.view.photo.BitmapListener;

final class FilterStartCallback implements BitmapListener {
   final PhotoEditorActivity activity;

   FilterStartCallback(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      Intent intent = new Intent(this.activity, PhotoEditorFilterActivity.class);
      intent.putExtra(PhotoEditorActivity.BITMAP, IoUtils.toBytes(bitmap));
      this.activity.startActivityForResult(intent, 1);
   }
}
