/*
 * Handles the back button. It lets the EffectsBar finish its back operation, then runs
 * BackFinishRunnable to decide how to leave.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

final class BackRunnable implements Runnable {
   final PhotoEditorActivity activity;
   final EffectsBar bar;

   BackRunnable(PhotoEditorActivity activity, EffectsBar bar) {
      this.activity = activity;
      this.bar = bar;
   }

   @Override
   public final void run() {
      Runnable finish = new BackFinishRunnable(this);
      this.bar.doBackOperation(finish);
   }
}
