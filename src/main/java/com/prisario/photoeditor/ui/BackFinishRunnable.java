/*
 * Chooses how to leave the editor. If the action bar's canSave is true, the save dialog is shown;
 * after an earlier save, its detail view reopens with request code 23; otherwise the activity
 * finishes.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;

final class BackFinishRunnable implements Runnable {
   final BackRunnable parent;

   BackFinishRunnable(BackRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void run() {
      if (this.parent.activity.mActionBar.canSave()) {
         this.parent.activity.showSaveDialog();
      } else if (this.parent.activity.mSaveUri != null) {
         Intent intent = new Intent(this.parent.activity, PhotoDetailActivity.class);
         intent.setData(this.parent.activity.mSaveUri);
         this.parent.activity.startActivityForResult(intent, 23);
      } else {
         this.parent.activity.finish();
      }

   }
}
