/*
 * Hides the spinner shown by UndoRedoFinishRunnable once the FilterStack has finished applying the
 * undo or redo step.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.CompletionListener;

final class UndoRedoDismissCallback implements CompletionListener {
   final UndoRedoFinishRunnable parent;

   UndoRedoDismissCallback(UndoRedoFinishRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void onComplete() {
      this.parent.parent.activity.dismissProgressDialog();
   }
}
