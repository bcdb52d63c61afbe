/*
 * Posted 300 ms after back when changes are pending. It runs the undo step through the EffectsBar,
 * then resets the FilterStack once that call returns.
 */
package com.prisario.photoeditor.ui;

final class ResetFilterRunnable implements Runnable {
   final PhotoEditorActivity activity;

   ResetFilterRunnable(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.effectsBar.doUndoRedoOperaion(new ResetFilterProgressRunnable(this));
      this.activity.mFilterStack.reset();
   }
}
