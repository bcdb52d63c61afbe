package gallery;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uris to hand images to other apps: the MediaStore content Uri of each file, or a file Uri when
 * MediaStore does not know it.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * Queries MediaStore, so it runs off the main thread.
     */
    public static ArrayList<Uri> getUris(Context context, List<ImageEntity> images) {
        ArrayList<Uri> uris = new ArrayList<>(images.size());
        for (ImageEntity image : images) {
            uris.add(getUri(context, image));
        }
        return uris;
    }

    private static Uri getUri(Context context, ImageEntity image) {
        Uri collection = image.isImage() ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?", new String[]{image.getPath()}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            // A MediaStore that cannot be read leaves the file Uri.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new File(image.getPath()));
    }
}
