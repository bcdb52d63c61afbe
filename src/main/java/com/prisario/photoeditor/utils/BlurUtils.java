package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

/**
 * Software blur for editor backgrounds and the blur brush. The bitmap is shrunk by the sampling
 * factor, blurred with three box-blur passes per direction (close to a gaussian blur), and scaled
 * back to its size.
 */
public class BlurUtils {

    /**
     * Returns a blurred copy of the bitmap, same size. A radius below 1 returns a plain copy.
     *
     * @param radius   box radius in pixels of the shrunk bitmap
     * @param sampling shrink factor (1 keeps the size); larger is faster and blurrier
     */
    public static Bitmap blur(Bitmap source, int radius, int sampling) {
        int sample = Math.max(1, sampling);
        int width = Math.max(1, source.getWidth() / sample);
        int height = Math.max(1, source.getHeight() / sample);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        if (small == source) {
            small = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius >= 1) {
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, radius, true);
                boxBlur(buffer, pixels, width, height, radius, false);
            }
            small = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        }
        return sample == 1 ? small : Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, with a running sum per channel; pixels
     * past the edges repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int add = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                b += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
