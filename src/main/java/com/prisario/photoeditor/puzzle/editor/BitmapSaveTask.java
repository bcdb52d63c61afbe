/*
 * Writes a bitmap to storage as PNG off the UI thread and reports the resulting path to a
 * PuzzleSaveListener. doInBackground creates a file with a timestamped name, compresses the bitmap
 * into it and renames it with a .png suffix. It then blocks on a latch until ScanCompleteListener
 * counts it down, and finally recycles the bitmap. onPreExecute and onPostExecute call the
 * listener's onStart and onFinish on the UI thread, so setCallback has to be called before
 * execute.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.prisario.photoeditor.model.IoUtils;
import com.lb.library.FileUtils;
import com.lb.library.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

public final class BitmapSaveTask
        extends AsyncTask {

    public BitmapSaveTask(Context context, Bitmap bitmap, String directory) {
        this.context = context;
        this.bitmap = bitmap;
        this.directory = directory;
    }

    private String saveBitmap() {
        File file = createOutputFile();
        String str = null;
        if (bitmap != null) {
            FileOutputStream outputStream = null;
            boolean saved = false;
            try {
                outputStream = new FileOutputStream(file);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(outputStream);
            }
            // The file is created without an extension and gets ".png" appended only after the
            // stream is closed. str stays null if writing or the rename fails.
            File newFile = new File(new StringBuilder(String.valueOf(file.getAbsolutePath())).append(".png").toString());
            if (saved && file.renameTo(newFile)) str = newFile.getAbsolutePath();//保存路径.
            // With no saved file there is nothing to scan, so the latch starts open.
            CountDownLatch latch = new CountDownLatch(str == null ? 0 : 1);
            if (str != null) MediaScannerConnection.scanFile(context, new String[]{str}, new String[]{"image/*"}, new ScanCompleteListener(this, latch));
            try {
                // Blocks the worker thread until the media scanner reports back, so onFinish runs
                // only after the scan of the saved file is complete.
                latch.await();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The task recycles the bitmap it was given, so callers must not draw it after
            // execute.
            bitmap.recycle();
        }
        return str;
    }

    private synchronized File createOutputFile() {
        String str = this.directory;
        if (str == null)
            str = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))
                    .append("/DCIM/Pictures/")
                    .toString();
        // The quoted 'IMG' is literal text in the pattern, so the name is IMG_ followed by the
        // date and the time to the second. The name is appended directly, so a given directory
        // must end with a separator; with no directory the default is DCIM/Pictures under external
        // storage.
        str = new StringBuilder(String.valueOf(str))
                .append(TimeUtils.format(System.currentTimeMillis(),
                        "'IMG'_yyyyMMdd_HHmmss"))
                .toString();
        FileUtils.createFile(str, true);
        return new File(str);
    }

    public final void setCallback(PuzzleSaveListener listener) {
        callback = listener;
    }

    protected final Object doInBackground(Object[] params) {
        return saveBitmap();
    }

    protected final void onPostExecute(Object result) {
        String str = (String) result;
        if (callback != null) {
            callback.onFinish(str);
        }
    }

    protected final void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    private final String directory;
    private Bitmap bitmap;
    private Context context;
    private PuzzleSaveListener callback;
}
