/*
 * Runs on the photo view's queue and builds the crop source photo and a blank result photo of the
 * same size. It shows the source, then asks the UI thread to place the crop frame.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.view.photo.PhotoFactory;

final class CropPhotoRunnable implements Runnable {
   final CropLoadCallback loadCallback;
   final Bitmap bitmap;

   CropPhotoRunnable(CropLoadCallback loadCallback, Bitmap bitmap) {
      this.loadCallback = loadCallback;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // A null bitmap leaves the photos and the crop view untouched.
      if (this.bitmap != null) {
         this.loadCallback.activity.mPhoto = PhotoFactory.create(this.bitmap);
         // The result matches the source dimensions so that CropFilter can write into it when
         // saving.
         this.loadCallback.activity.mPhotoResult = PhotoFactory.create(this.loadCallback.activity.mPhoto.getWidth(), this.loadCallback.activity.mPhoto.getHeight());
         this.loadCallback.activity.mPhotoView.setPhoto(this.loadCallback.activity.mPhoto, true);
         this.loadCallback.activity.runOnUiThread(new CropBoundsRunnable(this));
      }

   }
}
