/*
 * Writes the rendered bitmap to the file named by mSaveFileName. BitmapSaveTask runs on a new
 * cached thread pool, so encoding and writing stay off the UI thread, and SaveUriCallback receives
 * the resulting URI.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.UriCallback;
import com.prisario.photoeditor.view.photo.BitmapListener;

import java.util.concurrent.Executors;

final class SaveBitmapCallback implements BitmapListener {
   final SaveFinishRunnable parent;

   SaveBitmapCallback(SaveFinishRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      UriCallback callback = new SaveUriCallback(this);
      (new BitmapSaveTask(this.parent.parent.activity, this.parent.parent.activity.mSaveFileName, callback)).executeOnExecutor(Executors.newCachedThreadPool(), new Bitmap[]{bitmap});
   }
}
