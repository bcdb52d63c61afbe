package com.prisario.photoeditor.model;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.android.camera.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves an edited picture as a JPEG in the picture folder ({@link #savePath}) under the given
 * file name, registers it in the media store and hands its Uri to the callback on the main
 * thread (null when it could not be written).
 */
public class BitmapSaveTask extends AsyncTask<Bitmap, Void, Uri> {

    /** The folder edited pictures are saved to. */
    public static String savePath = StoragePaths.imageDir;

    private static final int QUALITY = 95;

    private final Context context;
    private final String fileName;
    private final UriCallback callback;

    public BitmapSaveTask(Context context, String fileName, UriCallback callback) {
        this.context = context.getApplicationContext();
        this.fileName = fileName;
        this.callback = callback;
    }

    /** A new file name from the current time, e.g. IMG_20240131_235959.jpg. */
    public static String createFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
    }

    @Override
    protected Uri doInBackground(Bitmap... bitmaps) {
        if (bitmaps.length == 0 || bitmaps[0] == null) {
            return null;
        }
        File dir = new File(savePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmaps[0].compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            file.delete();
            return null;
        }
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        } catch (RuntimeException e) {
            // The media store refused the row; the file itself is saved.
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        if (callback != null) {
            callback.onUri(uri);
        }
    }
}
