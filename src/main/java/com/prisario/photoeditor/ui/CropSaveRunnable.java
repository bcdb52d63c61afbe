/*
 * Crops the source photo into the result photo, then delivers the bitmap. For the crop action it
 * writes to the caller's output URI; otherwise it saves a file with BitmapSaveTask and reports the
 * result through SaveResultCallback.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.UriCallback;
import com.prisario.photoeditor.photoeditor.effect.CropFilter;

final class CropSaveRunnable implements Runnable {
   final PhotoCropActivity activity;

   CropSaveRunnable(PhotoCropActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      CropFilter cropFilter = new CropFilter();
      cropFilter.setCropRect(this.activity.mCropView.getCropBounds());
      cropFilter.apply(this.activity.mPhoto, this.activity.mPhotoResult);
      Bitmap bitmap = this.activity.mPhotoResult.getBitmap();
      // Crop requests are answered in place; any other action produces a new file named
      // mSaveFileName.
      if (this.activity.ACTION_CROP.equals(this.activity.intent.getAction())) {
         this.activity.mCropView.post(new OutputWriteRunnable(this, bitmap));
      } else {
         UriCallback callback = new SaveResultCallback(this);
         (new BitmapSaveTask(this.activity, this.activity.mSaveFileName, callback)).execute(bitmap);
      }

   }
}
