package media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;
import java.util.Locale;

/**
 * The file type an edited picture is saved as, and finding a picked picture among the loaded
 * photos. A picture saved as PNG keeps its transparent areas; JPEG ones get a white ground.
 */
public final class ExportUtils {

    /**
     * Extensions of the saved files: the first two are JPEG, the third PNG.
     */
    public static final String[] EXTENSIONS = {"jpg", "jpeg", "png"};
    public static final String[] TYPES = EXTENSIONS;
    public static final String[] FORMATS = EXTENSIONS;
    public static final String[] exportTypes = EXTENSIONS;

    private ExportUtils() {
    }

    /**
     * The extension of a file as one of EXTENSIONS: png for PNG files, else jpg.
     */
    public static String getFileExtension(String path) {
        if (path != null && path.toLowerCase(Locale.US).endsWith("." + EXTENSIONS[2])) {
            return EXTENSIONS[2];
        }
        return EXTENSIONS[0];
    }

    /**
     * A picture made from these photos is saved as PNG when one of them is a PNG (it may have
     * transparent areas), else as JPEG.
     */
    public static String getExportType(List<Photo> photos) {
        if (photos != null) {
            for (Photo photo : photos) {
                if (EXTENSIONS[2].equals(getFileExtension(photo.getData()))) {
                    return EXTENSIONS[2];
                }
            }
        }
        return EXTENSIONS[0];
    }

    public static String joinPaths(List<Photo> photos) {
        return getExportType(photos);
    }

    /**
     * The loaded photo with this path, or with this file name when only a name is given; null
     * when none matches.
     */
    public static Photo findPhoto(List<Photo> photos, String path) {
        if (photos == null || path == null) {
            return null;
        }
        for (Photo photo : photos) {
            String data = photo.getData();
            if (data != null && (data.equals(path) || data.endsWith("/" + path))) {
                return photo;
            }
        }
        return null;
    }

    public static Photo findPhotoByPath(List<Photo> photos, String path) {
        return findPhoto(photos, path);
    }

    /**
     * The file path behind a uri another app returned: the path of a file uri, the media store's
     * path column of a content uri, or null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
