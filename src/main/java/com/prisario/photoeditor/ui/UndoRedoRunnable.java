/*
 * Handles the undo and redo buttons. It lets the EffectsBar finish its current operation, which
 * then runs UndoRedoFinishRunnable; the undo flag picks the direction.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

final class UndoRedoRunnable implements Runnable {
   final PhotoEditorActivity activity;
   final EffectsBar bar;
   final boolean undo;

   UndoRedoRunnable(PhotoEditorActivity activity, EffectsBar bar, boolean undo) {
      this.activity = activity;
      this.bar = bar;
      this.undo = undo;
   }

   @Override
   public final void run() {
      Runnable finish = new UndoRedoFinishRunnable(this);
      this.bar.doUndoRedoOperaion(finish);
   }
}
