/*
 * Forwards the FilterStack's undo and redo availability to the action bar, which enables or
 * disables the matching buttons.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.photoeditor.effect.FlipCallback;

final class ActionBarStateListener implements FlipCallback {
   final PhotoEditorActivity activity;

   ActionBarStateListener(PhotoEditorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onFlipChanged(boolean undoEnabled, boolean redoEnabled) {
      this.activity.mActionBar.updateButtons(undoEnabled, redoEnabled);
   }
}
