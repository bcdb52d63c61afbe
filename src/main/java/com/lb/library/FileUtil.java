package com.lb.library;

import java.io.File;

/**
 * File helpers under the name the watermark and cutout code imports: existence, recursive delete,
 * the download folder and the file name a URL is stored under.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean deleteFile(File file) {
        return FileUtils.delete(file);
    }

    /** Downloaded resources live in "download/" under the app's root folder; ends with "/". */
    public static String getDownloadDir() {
        return FileUtils.getRootPath() + "download" + File.separator;
    }

    /**
     * The last path segment of the URL, query and fragment cut off; without the extension when
     * withExtension is false. "https://h/zip/mark12.zip?v=2" gives "mark12.zip" (or "mark12").
     */
    public static String getFileName(String url, boolean withExtension) {
        if (url == null) {
            return null;
        }
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return withExtension ? name : FileUtils.getBaseName(name);
    }
}
