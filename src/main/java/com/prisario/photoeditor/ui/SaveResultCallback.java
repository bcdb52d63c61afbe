/*
 * Hides the spinner and finishes the crop screen after a save. It returns RESULT_OK with the URI,
 * or sets no result when the URI is null.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.model.UriCallback;

final class SaveResultCallback implements UriCallback {
   final CropSaveRunnable parent;

   SaveResultCallback(CropSaveRunnable parent) {
      this.parent = parent;
   }

   @Override
   public final void onUri(Uri uri) {
      this.parent.activity.dismissProgressDialog();
      if (uri != null) {
         Intent intent = new Intent();
         intent.setData(uri);
         this.parent.activity.setResult(-1, intent);
      }

      this.parent.activity.finish();
   }
}
