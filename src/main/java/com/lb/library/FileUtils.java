package com.lb.library;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The app's own storage folder and basic file work. The root is the app's external files folder
 * (no storage permission needed), or its internal files folder where there is no external storage.
 * getRootPath ends with a separator, so callers append relative names directly.
 */
public class FileUtils {

    public static File getRootDir() {
        Context context = AppContext.getInstance().getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getRootPath() {
        return getRootDir().getAbsolutePath() + File.separator;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file name without folder and without its last extension: "/a/b/cat.bundle" gives "cat". */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Makes sure the file exists, creating its parent folders. With replace, an existing file is
     * deleted first so the caller writes a fresh one; without it, an existing file is kept (a
     * download resumes onto it). Returns whether the file exists afterwards.
     */
    public static boolean createFile(String path, boolean replace) {
        File file = new File(path);
        if (file.exists()) {
            if (!replace) {
                return true;
            }
            delete(file);
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            DebugConfig.log("FileUtils", e);
            return false;
        }
    }

    /** Deletes a file, or a folder with everything in it. Returns whether it is gone. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return path == null || delete(new File(path));
    }
}
