/*
 * Ends a save. It hides the spinner and, when a URI was produced, stores it as mSaveUri and opens
 * PhotoDetailActivity with request code 23 so the result reaches onActivityResult. A null URI
 * leaves the editor open.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.net.Uri;

import com.prisario.photoeditor.model.UriCallback;

final class SaveUriCallback implements UriCallback {
   final SaveBitmapCallback parent;

   SaveUriCallback(SaveBitmapCallback parent) {
      this.parent = parent;
   }

   @Override
   public final void onUri(Uri uri) {
      this.parent.parent.parent.activity.dismissProgressDialog();
      if (uri != null) {
         Intent intent = new Intent(this.parent.parent.parent.activity, PhotoDetailActivity.class);
         this.parent.parent.parent.activity.mSaveUri = uri;
         intent.setData(uri);
         this.parent.parent.parent.activity.startActivityForResult(intent, 23);
      }

   }
}
