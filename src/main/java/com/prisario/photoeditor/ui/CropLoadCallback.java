/*
 * Hides PhotoCropActivity's spinner, then queues CropPhotoRunnable on the photo view with the
 * decoded bitmap, even when that bitmap is null.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapCallback;

final class CropLoadCallback implements BitmapCallback {
   final PhotoCropActivity activity;

   CropLoadCallback(PhotoCropActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      this.activity.dismissProgressDialog();
      this.activity.mPhotoView.queue(new CropPhotoRunnable(this, bitmap));
   }
}
