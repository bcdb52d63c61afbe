/*
 * Shows the spinner and asks the FilterStack for the rendered bitmap; SaveBitmapCallback writes
 * it, and SaveUriCallback hides the spinner.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.BitmapListener;

final class SaveFinishRunnable implements Runnable {
   final SaveRunnable parent;

   SaveFinishRunnable(SaveRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      this.parent.activity.showProgressDialog();
      BitmapListener listener = new SaveBitmapCallback(this);
      this.parent.activity.mFilterStack.requestBitmap(listener);
   }
}
