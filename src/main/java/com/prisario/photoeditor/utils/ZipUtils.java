package com.prisario.photoeditor.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks downloaded resource archives (frames, templates, pens, borders) into their folders.
 * A folder counts as unpacked once it exists and holds at least one entry.
 */
public class ZipUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Unpacks the archive into the folder, replacing files of the same name. Returns false when
     * the archive is missing or broken; whatever was written before the failure stays.
     */
    public static boolean unzip(String zipPath, String folderPath) {
        File folder = new File(folderPath);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                String folderCanonical = folder.getCanonicalPath();
                String fileCanonical = file.getCanonicalPath();
                if (!fileCanonical.equals(folderCanonical)
                        && !fileCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isUnzipped(String zipPath, String folderPath) {
        String[] names = new File(folderPath).list();
        return names != null && names.length > 0;
    }

    public static boolean isUnzipReady(String zipPath, String folderPath) {
        return isUnzipped(zipPath, folderPath);
    }

    public static boolean checkUnzipped(String zipPath, String folderPath) {
        return isUnzipped(zipPath, folderPath);
    }

    /** True when the archive is there and its folder is unpacked. */
    public static boolean isValidZip(String zipPath, String folderPath) {
        return new File(zipPath).isFile() && isUnzipped(zipPath, folderPath);
    }

    /** Unpacks the archive if its folder is not unpacked yet; true when the folder is ready. */
    public static boolean ensureUnzipped(String zipPath, String folderPath) {
        if (isUnzipped(zipPath, folderPath)) {
            return true;
        }
        return new File(zipPath).isFile() && unzip(zipPath, folderPath);
    }

    public static void startUnzip(String zipPath, String folderPath) {
        unzipAsync(zipPath, folderPath, null);
    }

    public static void unzipWithCallback(String zipPath, String folderPath, UnzipCallback callback) {
        unzipAsync(zipPath, folderPath, callback);
    }

    /**
     * Unpacks on a background thread; the callback, if any, runs on the main thread afterwards,
     * whether or not the unpacking worked.
     */
    public static void unzipAsync(final String zipPath, final String folderPath, final UnzipCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                unzip(zipPath, folderPath);
                if (callback != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                            callback.onUnzipFinished();
                            callback.onUnzipped();
                            callback.onUnzipComplete();
                        }
                    });
                }
            }
        }, "unzip").start();
    }

    /**
     * Told when an asynchronous unpack has ended. The screens name the event differently and
     * override one of these; all of them are called.
     */
    public interface UnzipCallback {
        default void onComplete() {
        }

        default void onUnzipFinished() {
        }

        default void onUnzipped() {
        }

        default void onUnzipComplete() {
        }
    }
}
