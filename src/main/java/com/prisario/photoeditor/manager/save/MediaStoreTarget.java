/*
 * Saves through a MediaStore row in two calls that must come in order. openStream inserts the row
 * and keeps its uri, and finish closes the stream and then publishes or deletes that row. The uri
 * field is the state shared between them, so each instance serves one save.
 */
package com.prisario.photoeditor.manager.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the image through MediaStore (scoped storage, Android 11+). The row is inserted as
 * pending, filled, then published; a failed write removes the row.
 */
public class MediaStoreTarget implements SaveTarget {

    private final SaveInfo saveInfo;
    private Uri uri;

    public MediaStoreTarget(SaveInfo saveInfo) {
        this.saveInfo = saveInfo;
    }

    private ContentResolver resolver() {
        return AppContext.getInstance().getApplication().getContentResolver();
    }

    @Override
    public OutputStream openStream() throws IOException {
        ContentValues values = ImageSaver.buildContentValues(saveInfo);
        // IS_PENDING 1 keeps other apps from seeing the half-written image until finish clears it.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        uri = resolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? null : resolver().openOutputStream(uri);
    }

    @Override
    public void finish(OutputStream outputStream, boolean success) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                // A failed close counts as a failed save, so the row is deleted instead of
                // published.
                success = false;
            }
        }
        // The insert failed in openStream, so there is no row to publish or delete.
        if (uri == null) {
            return;
        }
        if (success) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver().update(uri, values, null, null);
        } else {
            resolver().delete(uri, null, null);
        }
    }
}
