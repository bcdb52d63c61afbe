package com.prisario.photoeditor.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

import media.ExportUtils;

/**
 * Helpers of the older photo editor screens: a bitmap as bytes (to hand it to the next screen in
 * an Intent), the mosaic and blur backgrounds of the mosaic brush, closing streams.
 */
public final class IoUtils {

    /**
     * Cells per long side of the mosaic.
     */
    private static final int MOSAIC_CELLS = 48;
    /**
     * How much the picture is shrunk before it is drawn large again for the blur.
     */
    private static final int BLUR_FACTOR = 12;

    private IoUtils() {
    }

    /**
     * The bitmap as PNG bytes, which keep every pixel.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return toBytes(bitmap);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        return toBytes(bitmap);
    }

    /**
     * The picture in square cells of one colour each: shrunk to a few dozen cells per side and
     * drawn back at full size without smoothing.
     */
    public static Bitmap createMosaicBitmap(Bitmap source) {
        int cell = Math.max(1, Math.max(source.getWidth(), source.getHeight()) / MOSAIC_CELLS);
        return resample(source, cell, false);
    }

    /**
     * The picture blurred: shrunk and drawn back at full size with smoothing.
     */
    public static Bitmap createBlurBitmap(Bitmap source) {
        return resample(source, BLUR_FACTOR, true);
    }

    private static Bitmap resample(Bitmap source, int factor, boolean smooth) {
        int width = Math.max(1, source.getWidth() / factor);
        int height = Math.max(1, source.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, smooth);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), smooth);
        if (small != source && small != result) {
            small.recycle();
        }
        return result;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return ExportUtils.getPathFromUri(context, uri);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
