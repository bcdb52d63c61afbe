/*
 * Static helpers for gallery file work. They derive album paths and names under the album root,
 * build ImageEntity records from files on disk, and test paths and entities for GIF, SVG or TIF
 * suffixes. They also check free space for a selection at a target path. No state is kept between
 * calls. createImageEntity's bucket id and getParentHash both hash the lowercased parent path, so
 * they agree when given the same file path.
 */
package gallery;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.prisario.gallery.entity.ImageEntity;
import com.android.camera.StoragePaths;
import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtils;

import hd.photo.video.selfie.camera.R;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import album.AlbumUtils;
import data.AlbumManager;

public class FileHelper {
    /**
     * Lists only directories under the album root and deletes each one. File.delete removes a
     * directory only when it is empty, so subdirectories that still hold files remain. A missing
     * root makes listFiles return null, and the guard turns that into a no-op.
     */
    public static void deleteSubdirectories() {
        File[] subdirectories = new File(StoragePaths.getAlbumRootPath()).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });

        if (subdirectories != null && subdirectories.length != 0) {
            for (File subdirectory : subdirectories) {
                if (subdirectory.isDirectory()) {
                    subdirectory.delete();
                }
            }
        }
    }

    /**
     * The caller supplies the dimensions and timestamp. Size, last-modified time and bucket name
     * come from the file system, and a file that does not exist reports 0 for both length and
     * lastModified.
     */
    public static ImageEntity createImageEntity(String path, int mediaType, int width, int height, long timestamp) {
        File file = new File(path);
        ImageEntity image = new ImageEntity();
        image.setMediaType(mediaType);
        image.setPath(path);
        // Hashing the lowercased parent puts "/sdcard/DCIM/a.jpg" and "/sdcard/dcim/b.jpg" in one
        // bucket.
        image.setBucketId(file.getParent().toLowerCase().hashCode());
        image.setDateModified(file.lastModified());
        image.setBucketName(file.getParentFile().getName());
        image.setWidth(width);
        image.setHeight(height);
        image.setSize(file.length());
        image.setDateTaken(timestamp);
        return image;
    }

    /**
     * Null input gives an empty string, but a path with no parent, such as a bare "a.jpg", still
     * gives null from File.getParent.
     */
    public static String getParentPath(String inputPath) {
        if (inputPath == null) {
            return "";
        }
        return new File(inputPath).getParent();
    }

    public static File getAlbumFolder(String str) {
        return new File(StoragePaths.getAlbumRootPath(), str + File.separator);
    }

    public static long getParentModified(String compressedPath) {
        String parentPath = new File(compressedPath).getParent();
        return new File(parentPath).lastModified();
    }

    public static boolean isGifPath(String compressedPath) {
        return !TextUtils.isEmpty(compressedPath) && compressedPath.toLowerCase().endsWith(".gif");
    }

    /**
     * Tries the localized album name followed by 1, 2, up to 999. It returns the first name whose
     * full path (album root concatenated directly with the name) is not among the current albums.
     * If all 999 names are taken, it returns an empty string.
     */
    public static String newAlbumName(Context context) {
        List list = AlbumManager.getInstance().getAlbums(false);
        String str;
        int i = 1;
        while (i < 1000) {
            str = context.getString(R.string.album_name) + " " + i;
            if (!AlbumUtils.containsPath(list, StoragePaths.getAlbumRootPath() + str)) {
                return str;
            }
            i += 1;
        }
        return "";
    }

    public static String getFileName(String compressionTarget) {
        if (compressionTarget == null) {
            return "";
        }
        return new File(compressionTarget).getName();
    }

    /**
     * The argument's own parent is taken, lowercased and hashed, which matches createImageEntity's
     * bucket id for that file path. Empty or null input gives 0.
     */
    public static int getParentHash(String parentPath) {
        if (TextUtils.isEmpty(parentPath)) {
            return 0;
        }
        return new File(parentPath).getParent().toLowerCase().hashCode();
    }


    /**
     * Prefers the app folder under Android/data on primary external storage. Only when that folder
     * is missing and cannot be created does it switch to the external cache dir, and if that is
     * null or throws, the first path is kept. The dirName folder is not created, and the result
     * always ends with a slash.
     */
    public static String getCacheDirPath(String dirName) {
        Application sApp = AppContext.getInstance().getApplication();
        File externalCacheDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/" + sApp.getPackageName() + "/cache/");
        if (!externalCacheDir.exists() && !externalCacheDir.mkdirs()) {
            try {
                File tempDir = sApp.getExternalCacheDir();
                if (tempDir != null) {
                    externalCacheDir = tempDir;
                }
            } catch (Exception e) {
                DebugConfig.log("GiftUtils", e);
            }
        }
        return externalCacheDir.getAbsolutePath() + "/" + dirName + "/";
    }

    public static String getCameraPath(String fileName) {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        String cameraDir = picturesDir.toString().concat("/Camera");
        return cameraDir + "/" + fileName;
    }

    /**
     * Sums the sizes of the selected entities and compares the total with free space at the
     * target. When space is short, it shows a toast with both amounts and returns false.
     */
    public static boolean checkSpace(Context context, List<ImageEntity> selected, final String targetPath) {
        long requiredSpace = 0;
        for (ImageEntity item : selected) {
            requiredSpace += item.getSize();
        }

        // Last storage root contained in the target path decides the free space
        String bestMountPoint = targetPath;
        // If no storage root appears in the path, targetPath itself is queried.
        for (String mountPoint : StorageUtils.getStoragePaths(AppContext.getInstance().getApplication())) {
            if (targetPath.contains(mountPoint)) {
                bestMountPoint = mountPoint;
            }
        }

        StorageUtils.SpaceInfo spaceInfo = StorageUtils.getSpaceInfo(bestMountPoint);
        // The comparison is strict: 3 items of 10 MB each need 30 MB, and exactly 30 MB available
        // still fails.
        boolean hasEnoughSpace = spaceInfo.available > requiredSpace;

        if (!hasEnoughSpace) {
            String requiredFormatted = Formatter.formatFileSize(context, requiredSpace).toUpperCase();
            String availableFormatted = Formatter.formatFileSize(context, spaceInfo.available).toUpperCase();
            String message = context.getString(R.string.space_out_of_operation, requiredFormatted, availableFormatted);
            ToastUtils.show(context, message);
        }
        return hasEnoughSpace;
    }


    /**
     * Returns false for non-images. For private or recycled entities the original path is tested
     * instead of the current one.
     */
    public static boolean isGifEntity(ImageEntity entity) {
        String pathToCheck = "";
        if (!entity.isImage()) {
            return false;
        }
        if (entity.isPrivate() || entity.isRecycled()) {
            pathToCheck = entity.getOriginalPath();
        } else {
            pathToCheck = entity.getPath();
        }
        return isGifPath(pathToCheck);
    }

    public static boolean isSvgEntity(ImageEntity entity) {
        String pathToCheck = "";
        if (!entity.isImage()) {
            return false;
        }
        if (entity.isPrivate() || entity.isRecycled()) {
            pathToCheck = entity.getOriginalPath();
        } else {
            pathToCheck = entity.getPath();
        }
        return isSvgPath(pathToCheck);
    }

    public static boolean isSvgPath(String compressionTarget) {
        return !TextUtils.isEmpty(compressionTarget) && compressionTarget.toLowerCase().endsWith(".svg");
    }

    /**
     * Only the exact .tif suffix matches, case-insensitively, so ".tiff" gives false.
     */
    public static boolean isTifPath(String path) {
        return !TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".tif");
    }

    /**
     * Sets the modification time to now. A failed setLastModified or any exception, such as one
     * from a null path, yields false.
     */
    public static boolean touchFile(String str) {
        try {
            return new File(str).setLastModified(System.currentTimeMillis());
        } catch (Exception unused) {
            return false;
        }
    }

}
