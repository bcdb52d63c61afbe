package t6;

import java.io.File;

/** The album key of a save folder: its absolute path without a trailing separator. */
public final class AlbumPathUtils {

    private AlbumPathUtils() {
    }

    public static String getAlbumPath(String rootPath) {
        return new File(rootPath).getAbsolutePath();
    }
}
