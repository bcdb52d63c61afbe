package com.prisario.photoeditor.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;

import helper.DialogFactory;
import hd.photo.video.selfie.camera.R;

/**
 * Free space checks before an editor saves, the editors' temporary folder, the tip shown when a
 * photo already carries the most stickers allowed, and the permission dialog builder.
 */
public final class StorageUtils {

    /**
     * The most stickers one photo may carry in the editors.
     */
    public static final int MAX_STICKERS = 25;

    private static File sTempDir;

    private StorageUtils() {
    }

    /**
     * Bytes free on the shared storage the pictures are saved to.
     */
    public static long getAvailableSize() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableStorage() {
        return getAvailableSize();
    }

    /**
     * The folder the editors keep their intermediate files in (under the app cache), made on
     * first use.
     */
    public static File getTempDir(Context context) {
        if (sTempDir == null) {
            sTempDir = new File(context.getApplicationContext().getCacheDir(), "editor");
        }
        if (!sTempDir.exists()) {
            sTempDir.mkdirs();
        }
        return sTempDir;
    }

    /**
     * Deletes the editors' intermediate files once an editor closes.
     */
    public static void clearCache() {
        if (sTempDir != null) {
            deleteChildren(sTempDir);
        }
    }

    public static void clearTempFiles() {
        clearCache();
    }

    public static void showStickerLimit(Context context) {
        Toast.makeText(context, context.getString(R.string.sticker_limit_tip, MAX_STICKERS), Toast.LENGTH_SHORT).show();
    }

    public static void showStickerLimitTip(Context context) {
        showStickerLimit(context);
    }

    /**
     * The builder of the dialog that explains a permission before it is asked for (the location
     * of the watermark), in the app's dialog look.
     */
    public static CommenMaterialDialog.MaterialDialogBuilder createDialogBuilder(Context context) {
        return DialogFactory.createMaterialDialog(context);
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
