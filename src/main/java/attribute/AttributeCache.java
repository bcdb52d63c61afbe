package attribute;

import java.io.File;

/** The folder where computed photo attributes are kept between runs (set at start). */
public class AttributeCache {

    private static final AttributeCache INSTANCE = new AttributeCache();
    private volatile String path;

    public static AttributeCache getInstance() {
        return INSTANCE;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The file kept for key, or null before a folder is set. */
    public File getFile(String key) {
        return path == null ? null : new File(path, key);
    }
}
