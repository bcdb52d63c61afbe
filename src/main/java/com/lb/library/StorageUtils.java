package com.lb.library;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storage volumes and their free space.
 */
public class StorageUtils {

    /** Sizes of one volume in bytes. */
    public static class SpaceInfo {
        public long total;
        public long available;
    }

    /**
     * Root folders of the mounted volumes, the primary one first, without a trailing separator.
     * Each volume is found through the app's folder on it (".../Android/data/<pkg>/files"), whose
     * part before "/Android/" is the volume's root.
     */
    public static List<String> getStoragePaths(Context context) {
        List<String> paths = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        if (primary != null) {
            paths.add(primary.getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/");
                String root = index > 0 ? path.substring(0, index) : path;
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }

    /** Total and free bytes of the volume holding path; zeros when it cannot be read. */
    public static SpaceInfo getSpaceInfo(String path) {
        SpaceInfo info = new SpaceInfo();
        try {
            StatFs stat = new StatFs(path);
            info.total = stat.getTotalBytes();
            info.available = stat.getAvailableBytes();
        } catch (Exception e) {
            DebugConfig.log("StorageUtils", e);
        }
        return info;
    }

    /**
     * From Android 10 the DATA column of a new MediaStore row is no longer honoured, so a saved
     * file is registered through a media scan; older systems take a direct insert.
     */
    public static boolean useMediaScanner() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
