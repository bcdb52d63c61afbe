/*
 * Extracts watermark zip archives into a directory, either on the calling thread or through
 * BackgroundExecutor with a main-thread callback via UnzipTask. Entry names are walked with a
 * ZipInputStream, while each file's bytes are read through a ZipFile opened on the same archive.
 * unzip is synchronized on the class, so two extractions never overlap, and it reports failure
 * only by logging.
 */
package com.prisario.camera.watermarks;

import android.text.TextUtils;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import executor.BackgroundExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class WatermarkUnzipper {

    /**
     * Empty arguments return at once. A missing zip returns only after the target directory has
     * been created. If a later entry fails, the entries already extracted stay on disk.
     */
    synchronized static void unzip(String zipPath, String targetDir) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetDir)) {
            return;
        }
        try {
            final File tarDir = new File(targetDir);
            if (!tarDir.exists()) {
                tarDir.mkdirs();
            }
            // The canonical target plus a trailing separator is the prefix that every entry's
            // canonical path must start with. Without the separator, a sibling such as "target2"
            // would also match.
            String tarDirPath = tarDir.getCanonicalPath();
            if (!tarDirPath.endsWith(File.separator)) {
                tarDirPath = tarDirPath + File.separator;
            }
            final File file = new File(zipPath);
            if (!file.exists()) {
                return;
            }
            InputStream zipReader = null;
            ZipFile zipFile = new ZipFile(file);
            ZipInputStream inputStream = null;
            try {
                inputStream = new ZipInputStream(new FileInputStream(file));
                ZipEntry entry;
                String name;
                OutputStream outputStream;
                int count;
                while ((entry = inputStream.getNextEntry()) != null) {
                    name = entry.getName();
                    File resFile = new File(targetDir, name);
                    if (!resFile.getCanonicalPath().startsWith(tarDirPath)) {
                        continue; // skip entries that would land outside the target directory
                    }
                    if (entry.isDirectory()) {
                        resFile.mkdirs();
                    } else {
                        byte[] buffer = new byte[1024];
                        // Parent folders are created here, since a file entry need not follow its
                        // directory entry.
                        resFile.getParentFile().mkdirs();
                        // An existing file at this path is truncated and overwritten.
                        outputStream = new FileOutputStream(resFile);
                        try {
                            // Bytes come from the ZipFile lookup of the same entry, so the
                            // ZipInputStream is used only to walk the entry names.
                            zipReader = zipFile.getInputStream(entry);
                            while ((count = zipReader.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, count);
                            }
                        } finally {
                            outputStream.close();
                            if (zipReader != null) {
                                zipReader.close();
                            }
                        }
                    }
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                zipFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once on empty paths without calling back. Otherwise the callback runs on the main
     * thread once extraction ends, whether or not it succeeded.
     */
    public static void unzipInBackground(String zipPath, String targetDir, WatermarkItemAdapter.OnWatermarkItemSelectedListener callback, int position) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetDir)) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(
                new UnzipTask(zipPath, targetDir, callback, position));
    }

}
