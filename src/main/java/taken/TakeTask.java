package taken;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cameracore.CaptureCallback;

/**
 * Captures one rendered frame: reads the texture's pixels through a framebuffer on the render
 * thread (the caller's GL context must be current), turns the bottom-up GL rows the right way up
 * when mirror is set, and hands the bitmap to the callback.
 */
public final class TakeTask {

    /** What to capture. The transform and vertices are the ones the preview was drawn with. */
    public static final class Builder {
        int textureId;
        float[] transform;
        float[] vertices;
        boolean mirror;
        int width;
        int height;
        CaptureCallback callback;

        public Builder setTextureId(int textureId) {
            this.textureId = textureId;
            return this;
        }

        public Builder setTransform(float[] transform) {
            this.transform = transform;
            return this;
        }

        public Builder setVertices(float[] vertices) {
            this.vertices = vertices;
            return this;
        }

        public Builder setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setCallback(CaptureCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private TakeTask() {
    }

    /** Captures now; a size of zero or a missing callback captures nothing. */
    public static void start(Builder builder) {
        if (builder.callback == null || builder.width <= 0 || builder.height <= 0) {
            return;
        }
        ByteBuffer pixels = readTexture(builder.textureId, builder.width, builder.height);
        Bitmap raw = Bitmap.createBitmap(builder.width, builder.height, Bitmap.Config.ARGB_8888);
        raw.copyPixelsFromBuffer(pixels);
        builder.callback.onCaptured(orient(raw, builder.mirror));
    }

    /** The texture's pixels as RGBA, rows bottom-up. */
    public static ByteBuffer readTexture(int textureId, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        int[] fbo = new int[1];
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glGenFramebuffers(1, fbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        buffer.rewind();
        return buffer;
    }

    /** GL rows run bottom-up; mirror flips them vertically so the picture stands upright. */
    static Bitmap orient(Bitmap raw, boolean mirror) {
        if (!mirror) {
            return raw;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f, raw.getWidth() / 2f, raw.getHeight() / 2f);
        Bitmap result = Bitmap.createBitmap(raw, 0, 0, raw.getWidth(), raw.getHeight(), matrix, false);
        if (result != raw) {
            raw.recycle();
        }
        return result;
    }
}
