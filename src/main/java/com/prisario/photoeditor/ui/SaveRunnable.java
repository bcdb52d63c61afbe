/*
 * Handles the save button. It passes SaveFinishRunnable to the EffectsBar's save operation, then
 * closes the effects gallery as soon as that call returns.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.view.EffectsBar;

final class SaveRunnable implements Runnable {
   final PhotoEditorActivity activity;
   final EffectsBar bar;

   SaveRunnable(PhotoEditorActivity activity, EffectsBar bar) {
      this.activity = activity;
      this.bar = bar;
   }

   @Override
   public final void run() {
      Runnable finish = new SaveFinishRunnable(this);
      this.bar.doSaveOpearation(finish);
      this.bar.exitEffectsGallery();
   }
}
