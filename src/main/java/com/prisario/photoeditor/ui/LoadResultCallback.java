/*
 * Receives the decoded source image, records whether decoding succeeded, and loads the bitmap into
 * the FilterStack. LoadDismissCallback hides the spinner when the stack is done.
 */
package com.prisario.photoeditor.ui;

import android.graphics.Bitmap;
import android.view.View;

import hd.photo.video.selfie.camera.R;
import com.prisario.photoeditor.model.BitmapCallback;
import com.prisario.photoeditor.photoeditor.effect.FilterStack;
import com.prisario.photoeditor.view.photo.CompletionListener;

final class LoadResultCallback implements BitmapCallback {
   final PhotoEditorActivity activity;

   LoadResultCallback(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onBitmap(Bitmap bitmap) {
      // A null bitmap hides the effects bar and the undo, redo and save buttons so no edit can
      // start. It also makes back leave the screen directly.
      if (bitmap == null) {
         this.activity.effectsBar.setVisibility(View.INVISIBLE);
         this.activity.mActionBar.findViewById(R.id.undo).setVisibility(View.INVISIBLE);
         this.activity.mActionBar.findViewById(R.id.redo).setVisibility(View.INVISIBLE);
         this.activity.mActionBar.findViewById(R.id.save).setVisibility(View.INVISIBLE);
         this.activity.loadSuccess = false;
      } else {
         this.activity.loadSuccess = true;
      }

      // Reached in both branches, so a null bitmap is passed to the stack as well.
      FilterStack filterStack = this.activity.mFilterStack;
      CompletionListener listener = new LoadDismissCallback(this);
      filterStack.load(bitmap, listener);
   }
}
