/*
 * On the UI thread, fits the crop overlay to the area where the photo is drawn, shows it, and
 * starts it with CropAction's default rectangle for a ratio of 1.
 */
package com.prisario.photoeditor.ui;

import android.view.View;

import com.prisario.photoeditor.photoeditor.action.CropAction;

final class CropBoundsRunnable implements Runnable {
   final CropPhotoRunnable photoRunnable;

   CropBoundsRunnable(CropPhotoRunnable photoRunnable) {
      this.photoRunnable = photoRunnable;
   }

   @Override
   public final void run() {
      // Posted from CropPhotoRunnable after setPhoto, so the bounds are read once the new photo is
      // in the view.
      this.photoRunnable.loadCallback.activity.mCropView.setPhotoBounds(this.photoRunnable.loadCallback.activity.mPhotoView.getPhotoBounds());
      this.photoRunnable.loadCallback.activity.mCropView.setVisibility(View.VISIBLE);
      this.photoRunnable.loadCallback.activity.mCropView.setCropBounds(CropAction.getDefaultRect(1.0F), 1.0F);
   }
}
