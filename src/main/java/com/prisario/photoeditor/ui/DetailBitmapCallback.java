/*
 * Shows a newly loaded bitmap on the detail screen and keeps it. The previous bitmap is recycled
 * only after the view has switched to the new one, so it is no longer on display.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapCallback;

final class DetailBitmapCallback implements BitmapCallback {
   final PhotoDetailActivity activity;

   DetailBitmapCallback(PhotoDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      this.activity.mPhotoView.setImageBitmap(bitmap);
      if (this.activity.mBitmap != null) {
         this.activity.mBitmap.recycle();
         this.activity.mBitmap = null;
      }

      this.activity.mBitmap = bitmap;
   }
}
