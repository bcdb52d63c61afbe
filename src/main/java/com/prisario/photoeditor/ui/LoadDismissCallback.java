/*
 * Hides the spinner that openPhoto showed once the FilterStack reports that loading the new image
 * has finished.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.CompletionListener;

final class LoadDismissCallback implements CompletionListener {
   final LoadResultCallback parent;

   LoadDismissCallback(LoadResultCallback parent) {
      this.parent = parent;
   }

   @Override
   public final void onComplete() {
      this.parent.activity.dismissProgressDialog();
   }
}
