package com.prisario.photoeditor.utils;

import android.text.TextUtils;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Returns null for a null or empty path, so callers must check before use.
     */
    public static File toFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * Returns an empty string when there is no "/" at all, so a bare name like "a.jpg" gives "".
     * Without suffix, "/x/a.b.jpg" gives "a.b".
     */
    public static String getFileName(String path, boolean hasSuffix) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int splitIndex = path.lastIndexOf("/");
        if (splitIndex == -1) {
            return "";
        }
        String pathName = path.substring(splitIndex + 1);
        if (hasSuffix) {
            return pathName;
        }
        splitIndex = pathName.lastIndexOf(".");
        return splitIndex == -1 ? pathName : pathName.substring(0, splitIndex);
    }

    /**
     * Returns null for an empty path. getParent is null when the path has no parent, as with
     * "a.jpg", and the substring call then throws.
     */
    public static String getParentFolderName(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String parent = file.getParent();
            return parent.substring(parent.lastIndexOf(File.separator) + 1);
        }
        return null;
    }

    /**
     * Falls back to "jpg" for an empty path, no "/" or no dot. "/x/a.PNG" gives "PNG", with the
     * case kept.
     */
    public static String getExtension(String path) {
        String suffix = "jpg";
        if (TextUtils.isEmpty(path)) {
            return suffix;
        }
        int splitIndex = path.lastIndexOf("/");
        if (splitIndex == -1) {
            return suffix;
        }
        final String pathName = path.substring(splitIndex + 1);
        splitIndex = pathName.lastIndexOf(".");
        if (splitIndex == -1) {
            return suffix;
        }
        return pathName.substring(splitIndex + 1);
    }

    public static boolean isExistingDirectory(File file) {
        return isFileExists(file) && file.isDirectory();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static boolean isPathExists(String path) {
        return isFileExists(toFile(path));
    }

    /**
     * Extension checks are case-insensitive and use the last characters only.
     */
    public static boolean isPng(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".png");
    }

    public static boolean isSvg(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".svg");
    }

    public static boolean isTif(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".tif");
    }

    /**
     * Category 0 maps to the material folder and 1 to the font folder; other values add nothing,
     * so the result may be shorter than dataList.
     */
    public static List<String> getDownloadPaths(List<ResourceBean.GroupBean.DataListBean> dataList, String parentName, int category) {
        String downloadPath;
        List<String> filePaths = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean dataListBean : dataList) {
            downloadPath = DownloadPaths.baseUrl + dataListBean.getUrl();
            switch (category) {
                case 0:
                    filePaths.add(DownloadPaths.materialDir + parentName + "/" + DownloadManager.getFileName(downloadPath));
                    break;
                case 1:
                    filePaths.add(DownloadPaths.fontDir + parentName + "/" + DownloadManager.getFileName(downloadPath));
                    break;
                default:
                    break;
            }
        }
        return filePaths;
    }

    /**
     * Returns null if the argument is not an existing directory. Entries are listed depth first,
     * each directory before its contents.
     */
    public static List<File> listAllFiles(File file) {
        if (file == null || !isExistingDirectory(file)) {
            return null;
        }
        List<File> result = new ArrayList<>();
        // listFiles can return null on an I/O error, and the loop would then throw.
        File[] files = file.listFiles();
        for (File file1 : files) {
            result.add(file1);
            if (file1.isDirectory()) {
                result.addAll(listAllFiles(file1));
            }
        }
        return result;
    }

    /**
     * Non-recursive case returns direct children only, with the same null rule as listAllFiles.
     */
    public static List<File> listFiles(File file, boolean recursive) {
        if (recursive) {
            return listAllFiles(file);
        }
        if (file == null || !isExistingDirectory(file)) {
            return null;
        }
        List<File> result = new ArrayList<>();
        Collections.addAll(result, file.listFiles());
        return result;
    }
}
