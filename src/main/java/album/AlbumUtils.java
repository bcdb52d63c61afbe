package album;

import com.android.camera.StoragePaths;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Rules about albums and selections of the gallery. An album is a media store bucket, whose id is
 * the hash of its lower-cased folder path.
 */
public class AlbumUtils {

    /** The collage editor takes at most this many pictures. */
    public static final int MAX_COLLAGE = 18;

    /** Bucket id of the camera album (the folder photos are taken into). */
    public static final int CAMERA_BUCKET = getBucketId(StoragePaths.imageDir);

    public static int getBucketId(String folderPath) {
        String path = new File(folderPath).getAbsolutePath();
        return path.toLowerCase(Locale.ROOT).hashCode();
    }

    /** True when one of the albums is the folder at the path. */
    public static boolean containsPath(List<GroupEntity> albums, String folderPath) {
        int bucketId = getBucketId(folderPath);
        for (GroupEntity album : albums) {
            if (album.getBucketId() == bucketId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A collage needs 1 to 18 still pictures: videos, GIFs and SVGs cannot be put in one.
     */
    public static boolean isCollageUnsupported(List<ImageEntity> images) {
        if (images.isEmpty() || images.size() > MAX_COLLAGE) {
            return true;
        }
        for (ImageEntity image : images) {
            if (!image.isImage() || hasExtension(image, ".gif") || hasExtension(image, ".svg")) {
                return true;
            }
        }
        return false;
    }

    /** Only a still picture can be set as wallpaper or contact photo; SVGs cannot. */
    public static boolean isSetAsUnsupported(List<ImageEntity> images) {
        for (ImageEntity image : images) {
            if (!image.isImage() || hasExtension(image, ".svg")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the file name; a private or recycled picture is judged by the path it had before it
     * was moved (as gallery.FileHelper does).
     */
    private static boolean hasExtension(ImageEntity image, String extension) {
        String path = image.isPrivate() || image.isRecycled() ? image.getOriginalPath() : image.getPath();
        return path != null && path.toLowerCase(Locale.ROOT).endsWith(extension);
    }
}
