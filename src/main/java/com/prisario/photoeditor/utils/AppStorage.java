package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;

/**
 * Where the editor keeps its files. Built-in layouts and pens are read from the assets through
 * Glide's asset URL prefix; cut-outs, custom stickers and downloads live in folders under the app
 * root, created on first request.
 */
public class AppStorage {

    /** Prefix of bundled pen styles in the assets. */
    public static final String basePath = "file:///android_asset/";
    /** Prefix of bundled layout thumbnails and shapes in the assets. */
    public static final String storagePath = basePath;

    /** Absolute path of the named folder under the app root, created if missing. */
    public static String getStoragePath(String name) {
        File dir = new File(DownloadPaths.ROOT_DIR, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDirectory(String name) {
        return getStoragePath(name);
    }
}
