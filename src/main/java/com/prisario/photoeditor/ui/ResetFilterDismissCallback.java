/*
 * Hides the spinner shown by ResetFilterProgressRunnable once the FilterStack reports that the
 * reset's undo step is finished.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.CompletionListener;

final class ResetFilterDismissCallback implements CompletionListener {
   final ResetFilterProgressRunnable parent;

   ResetFilterDismissCallback(ResetFilterProgressRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void onComplete() {
      this.parent.parent.activity.dismissProgressDialog();
   }
}
