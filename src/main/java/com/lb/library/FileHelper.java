package com.lb.library;

/**
 * FileUtils.createFile under the name the editor's bitmap helpers import.
 */
public class FileHelper {

    public static boolean createFile(String path, boolean replace) {
        return FileUtils.createFile(path, replace);
    }
}
