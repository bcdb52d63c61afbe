package media;

import java.io.File;

/** MediaStore's bucket id of a folder: the hash of its lower-cased absolute path. */
public final class BucketIdUtil {

    private BucketIdUtil() {
    }

    public static int getBucketId(String folderPath) {
        String path = new File(folderPath).getAbsolutePath();
        return path.toLowerCase().hashCode();
    }
}
