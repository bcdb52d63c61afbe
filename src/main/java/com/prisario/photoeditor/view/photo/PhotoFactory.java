/*
 * A photo held as a texture of the GL effect context, with its size. Effects render from one
 * photo's texture into another's; getBitmap reads the pixels back.
 */
package com.prisario.photoeditor.view.photo;

import android.graphics.Bitmap;

import com.prisario.photoeditor.photoeditor.effect.GlEffectContext;

public class PhotoFactory {
    private int textureId;
    private int width;
    private int height;

    private PhotoFactory(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    /**
     * A photo holding the bitmap's pixels.
     */
    public static PhotoFactory create(Bitmap bitmap) {
        return new PhotoFactory(GlEffectContext.createTexture(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * An empty photo of the given size, as an effect's target.
     */
    public static PhotoFactory create(int width, int height) {
        return new PhotoFactory(GlEffectContext.createTexture(width, height), width, height);
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Resizes the photo; its pixels are replaced by the next effect that renders into it.
     */
    public void setSize(int width, int height) {
        if (width != this.width || height != this.height) {
            GlEffectContext.deleteTexture(textureId);
            textureId = GlEffectContext.createTexture(width, height);
            this.width = width;
            this.height = height;
        }
    }

    public Bitmap getBitmap() {
        return GlEffectContext.readTexture(textureId);
    }

    public void clear() {
        GlEffectContext.deleteTexture(textureId);
        textureId = 0;
    }
}
