package uri;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import hd.photo.video.selfie.camera.R;

import java.io.File;

/**
 * Finds the media store row of a file path, so an entity made from a path gets the id and the
 * content Uri the gallery uses.
 */
public class UriUtils {

    /** The media store id of the file, or -1 when it is not (yet) in the media store. */
    public static long getUri(Context context, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // A provider that refuses the query is treated as "not found".
        }
        return -1L;
    }

    /**
     * The content Uri of the file in the media store or, when it has no row, one the app's
     * FileProvider lends (other apps refuse file Uris from Android 7).
     */
    public static Uri pathToUri(Context context, String path) {
        long id = getUri(context, path);
        if (id < 0) {
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), new File(path));
        }
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
    }
}
