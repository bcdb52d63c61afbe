/*
 * Calls rememberState 100 ms after a filter or mosaic result, closing the tool and saving a
 * snapshot of the filter stack.
 */
package com.prisario.photoeditor.ui;

final class RememberStateRunnable implements Runnable {
   final PhotoEditorActivity activity;

   RememberStateRunnable(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.rememberState();
   }
}
