package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import app.camera.util.AppPreferences;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Root of the removable SD card, or null when there is none; found by init.
     */
    public static String sdcardPath;
    private static Context sContext;

    /**
     * Remembers the application and looks for a removable SD card (the volume of an app media
     * directory that is removable, cut at its "/Android/" part).
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        String found = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (File dir : context.getExternalMediaDirs()) {
                if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                    String path = dir.getAbsolutePath();
                    int index = path.indexOf("/Android/");
                    found = index > 0 ? path.substring(0, index) : path;
                    break;
                }
            }
        }
        sdcardPath = found;
    }

    /**
     * The folder photos and videos are saved in: DCIM/Camera on the SD card while "save_sd" is on
     * and a card was found, else the one the user chose in the settings, else DCIM/Camera.
     */
    public static String getRootPath() {
        if (!TextUtils.isEmpty(sdcardPath) && AppPreferences.getInstance().getBoolean("save_sd", false)) {
            return new File(sdcardPath, Environment.DIRECTORY_DCIM + File.separator + "Camera").getAbsolutePath();
        }
        return AppPreferences.getInstance().getString("storage_path", AppPreferences.DEFAULT_STORAGE_PATH);
    }

    public static String getCameraDir() {
        return getRootPath();
    }

    public static String getSaveDirectory() {
        return getRootPath();
    }

    /**
     * True when the document tree the user picked is a whole volume other than the internal
     * storage ("primary"), which is how the SD card shows in the system picker.
     */
    public static boolean isSdcardTreeUri(Uri treeUri) {
        if (treeUri == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        String id = DocumentsContract.getTreeDocumentId(treeUri);
        return id != null && id.endsWith(":") && !id.startsWith("primary");
    }

    /**
     * True when a kept write grant covers an SD card tree.
     */
    public static boolean hasSdcardPermission() {
        if (sContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        for (UriPermission permission : sContext.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && isSdcardTreeUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies src to dest, making dest's folder when needed; with deleteSource the source goes
     * afterwards (a move). Returns false and leaves no partial dest on failure.
     */
    public static boolean copyFile(String src, String dest, boolean deleteSource) {
        File destFile = new File(dest);
        File parent = destFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            closeQuietly(out);
            destFile.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (deleteSource) {
            new File(src).delete();
        }
        return true;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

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
     * "a.jpg", and null is then returned.
     */
    public static String getParentFolderName(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            String parent = file.getParent();
            if (parent == null) {
                return null;
            }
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

    public static List<String> getPathList(List<ResourceBean.GroupBean.DataListBean> dataList, String parentName, int category) {
        return getDownloadPaths(dataList, parentName, category);
    }

    public static boolean exists(String path) {
        return isPathExists(path);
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
        // listFiles can return null on an I/O error; the list is then left empty.
        File[] files = file.listFiles();
        if (files == null) {
            return result;
        }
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
        File[] files = file.listFiles();
        if (files != null) {
            Collections.addAll(result, files);
        }
        return result;
    }
}
