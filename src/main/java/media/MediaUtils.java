package media;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Looks up a picture among the loaded media by its file path.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /**
     * The photo whose data path is path, or null when it is not in the list.
     */
    public static Photo findPhoto(List<Photo> photos, String path) {
        if (photos == null || path == null) {
            return null;
        }
        for (Photo photo : photos) {
            if (path.equals(photo.getData())) {
                return photo;
            }
        }
        return null;
    }
}
