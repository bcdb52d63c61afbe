/*
 * Stand-in for the GL side of the old editor: the textures and the android.media.effect
 * EffectContext that need a current GL context, which cannot be had off a device. Textures are
 * bitmaps kept under an id, and every effect passes its source through to its target unchanged
 * (cut to the target's size from the crop's origin when an effect resized it), but for the bitmap
 * overlay, whose picture is laid over the source stretched to its size.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.Bitmap;
import android.media.effect.Effect;

import java.util.HashMap;
import java.util.Map;

public final class GlEffectContext {
    private static final Map<Integer, Bitmap> TEXTURES = new HashMap<>();
    private static int nextId = 1;

    private GlEffectContext() {
    }

    public static synchronized int createTexture(Bitmap bitmap) {
        TEXTURES.put(nextId, bitmap.copy(Bitmap.Config.ARGB_8888, true));
        return nextId++;
    }

    public static synchronized int createTexture(int width, int height) {
        TEXTURES.put(nextId, Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888));
        return nextId++;
    }

    public static synchronized Bitmap readTexture(int id) {
        Bitmap bitmap = TEXTURES.get(id);
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static synchronized void deleteTexture(int id) {
        TEXTURES.remove(id);
    }

    public static Effect createEffect(final String name) {
        return new Effect() {
            private final Map<String, Object> parameters = new HashMap<>();

            @Override
            public String getName() {
                return name;
            }

            @Override
            public void apply(int inputTexId, int width, int height, int outputTexId) {
                synchronized (GlEffectContext.class) {
                    Bitmap source = TEXTURES.get(inputTexId);
                    Bitmap target = TEXTURES.get(outputTexId);
                    if (target != null && source != null
                            && (target.getWidth() != source.getWidth() || target.getHeight() != source.getHeight())) {
                        // A crop or a rotation sized the target anew: it keeps that size and
                        // gets the part of the source that fits, from the crop's origin.
                        int x = origin("xorigin"), y = origin("yorigin");
                        int fitWidth = Math.min(target.getWidth(), source.getWidth() - x);
                        int fitHeight = Math.min(target.getHeight(), source.getHeight() - y);
                        int[] pixels = new int[fitWidth * fitHeight];
                        source.getPixels(pixels, 0, fitWidth, x, y, fitWidth, fitHeight);
                        target.setPixels(pixels, 0, fitWidth, 0, 0, fitWidth, fitHeight);
                    } else if (source != null) {
                        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
                        if (parameters.get("bitmap") instanceof Bitmap) {
                            overlay(result, (Bitmap) parameters.get("bitmap"));
                        }
                        TEXTURES.put(outputTexId, result);
                    }
                }
            }

            @Override
            public void setParameter(String parameterKey, Object value) {
                parameters.put(parameterKey, value);
            }

            /** An origin parameter of the crop, 0 when not given. */
            private int origin(String key) {
                Object value = parameters.get(key);
                return value instanceof Number ? ((Number) value).intValue() : 0;
            }

            @Override
            public void release() {
            }
        };
    }

    public static void release() {
    }

    /**
     * Lays the picture over the photo, stretched to its size, as the overlay effect does: each
     * pixel is mixed by the picture's alpha.
     */
    private static void overlay(Bitmap photo, Bitmap picture) {
        int width = photo.getWidth(), height = photo.getHeight();
        int[] under = new int[width * height], over = new int[width * height];
        photo.getPixels(under, 0, width, 0, 0, width, height);
        Bitmap.createScaledBitmap(picture, width, height, true).getPixels(over, 0, width, 0, 0, width, height);
        for (int i = 0; i < under.length; i++) {
            int alpha = over[i] >>> 24, pixel = 0;
            for (int shift = 0; shift < 24; shift += 8) {
                int mixed = (((over[i] >> shift) & 0xff) * alpha + ((under[i] >> shift) & 0xff) * (255 - alpha)) / 255;
                pixel |= mixed << shift;
            }
            int underAlpha = under[i] >>> 24;
            under[i] = pixel | (alpha + underAlpha * (255 - alpha) / 255) << 24;
        }
        photo.setPixels(under, 0, width, 0, 0, width, height);
    }
}
