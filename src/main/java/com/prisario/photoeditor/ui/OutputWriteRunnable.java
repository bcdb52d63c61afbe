/*
 * Answers a crop request by writing the cropped bitmap as JPEG at quality 75 to the intent's
 * output URI, then recycles the bitmap and closes the crop screen.
 */
package com.prisario.photoeditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.prisario.photoeditor.model.IoUtils;

import java.io.IOException;
import java.io.OutputStream;

final class OutputWriteRunnable implements Runnable {
   final CropSaveRunnable parent;
   final Bitmap bitmap;

   OutputWriteRunnable(CropSaveRunnable parent, Bitmap bitmap) {
      this.parent = parent;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // Without an output extra nothing is written and no result is set, so the caller gets the
      // default canceled result.
      Uri outputUri = (Uri)this.parent.activity.intent.getParcelableExtra("output");
      if (outputUri != null) {
         OutputStream output = null;
         boolean written = false;

         try {
            output = this.parent.activity.getContentResolver().openOutputStream(outputUri);
            // openOutputStream may return null; the write is then skipped, and no result is set
            // below.
            if (output != null) {
               written = this.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, output);
            }
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            // Closing in finally releases the stream whether compression succeeds or throws.
            IoUtils.close(output);
         }

         if (written) {
            Bundle extras = new Bundle();
            this.parent.activity.setResult(-1, (new Intent(outputUri.toString())).putExtras(extras));
         }
      }

      // Recycled on every path after its last use, so the bitmap must not be touched afterwards.
      this.bitmap.recycle();
      this.parent.activity.finish();
   }
}
