/*
 * Shows the spinner and undoes one step on the FilterStack, with ResetFilterDismissCallback hiding
 * it, just as an undo button press does.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.CompletionListener;

final class ResetFilterProgressRunnable implements Runnable {
   final ResetFilterRunnable parent;

   ResetFilterProgressRunnable(ResetFilterRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      this.parent.activity.showProgressDialog();
      CompletionListener listener = new ResetFilterDismissCallback(this);
      this.parent.activity.mFilterStack.undo(listener);
   }
}
