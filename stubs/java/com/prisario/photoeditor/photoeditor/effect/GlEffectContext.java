/*
 * Stand-in for the GL side of the old editor: the textures and the android.media.effect
 * EffectContext that need a current GL context, which cannot be had off a device. Textures are
 * bitmaps kept under an id, and every effect passes its source through to its target unchanged
 * (cut to the target's size when an effect resized it).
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
                        // gets the part of the source that fits.
                        int fitWidth = Math.min(target.getWidth(), source.getWidth());
                        int fitHeight = Math.min(target.getHeight(), source.getHeight());
                        int[] pixels = new int[fitWidth * fitHeight];
                        source.getPixels(pixels, 0, fitWidth, 0, 0, fitWidth, fitHeight);
                        target.setPixels(pixels, 0, fitWidth, 0, 0, fitWidth, fitHeight);
                    } else if (source != null) {
                        TEXTURES.put(outputTexId, source.copy(Bitmap.Config.ARGB_8888, true));
                    }
                }
            }

            @Override
            public void setParameter(String parameterKey, Object value) {
            }

            @Override
            public void release() {
            }
        };
    }

    public static void release() {
    }
}
