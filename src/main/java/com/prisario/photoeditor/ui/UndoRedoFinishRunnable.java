/*
 * Shows the spinner and undoes or redoes one step on the FilterStack. UndoRedoDismissCallback
 * hides the spinner on completion, so each show is paired with one dismiss.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.photo.CompletionListener;

final class UndoRedoFinishRunnable implements Runnable {
   final UndoRedoRunnable parent;

   UndoRedoFinishRunnable(UndoRedoRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      this.parent.activity.showProgressDialog();
      CompletionListener listener = new UndoRedoDismissCallback(this);
      if (this.parent.undo) {
         this.parent.activity.mFilterStack.undo(listener);
      } else {
         this.parent.activity.mFilterStack.redo(listener);
      }

   }
}
