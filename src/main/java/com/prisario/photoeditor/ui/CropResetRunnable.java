/*
 * Frees the GL effect context and removes the photo from the view before dropping the source and
 * result photos, leaving the crop screen empty.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.photoeditor.effect.CropState;

final class CropResetRunnable implements Runnable {
   final PhotoCropActivity activity;

   CropResetRunnable(PhotoCropActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CropState.releaseContext();
      this.activity.mPhotoView.setPhoto(null, false);
      this.activity.mPhoto = null;
      this.activity.mPhotoResult = null;
   }
}
