/*
 * Does the same hand-off for MosaicActivity. Because it shares request code 1, both results go to
 * whichever FilterResultListener is registered at the time.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;

import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.photoeditor.mosaic.MosaicActivity;
import com.prisario.photoeditor.view.photo.BitmapListener;

final class MosaicStartCallback implements BitmapListener {
   final PhotoEditorActivity activity;

   MosaicStartCallback(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      Intent intent = new Intent(this.activity, MosaicActivity.class);
      intent.putExtra(PhotoEditorActivity.BITMAP, IoUtils.toBytes(bitmap));
      this.activity.startActivityForResult(intent, 1);
   }
}
