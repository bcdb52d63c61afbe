/*
 * Shows one bitmap on a GLSurfaceView, rendering only on request. setBitmap hands the bitmap to
 * the GL thread under the instance lock, and onDrawFrame uploads it into a 2D texture. The
 * RenderCallback is called before the draw only when both effect and filter are enabled, then the
 * texture is drawn over the viewport and the callback is called twice after. The last bitmap set
 * is kept so that a new GL context can upload it again from onSurfaceCreated. release frees the
 * texture and the program on the GL thread.
 */
package renderer;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;
import render.RenderCallback;

/**
 * Draws one photo on a GLSurfaceView. Each frame the photo's texture goes to the callback before
 * drawing (where the beauty effects are rendered into it) and after; with effects turned off
 * (the compare button held) the callback is skipped before drawing, so the original shows.
 */
public class PhotoRenderer implements GLSurfaceView.Renderer {

    private static final String VERTEX = "attribute vec4 aPosition;attribute vec2 aCoord;varying vec2 vCoord;"
            + "void main(){gl_Position=aPosition;vCoord=aCoord;}";
    private static final String FRAGMENT = "precision mediump float;varying vec2 vCoord;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vCoord);}";
    /**
     * Each vertex is x, y, s, t. Here t runs opposite to y (y -1 maps to t 1) because a bitmap
     * uploaded by texImage2D has its top row at t 0.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private final GLSurfaceView surfaceView;
    private final RenderCallback callback;
    private final FloatBuffer quad;
    /**
     * Set on the UI thread and read on the GL thread, hence volatile.
     */
    private volatile boolean effectEnabled = true;
    private volatile boolean filterEnabled = true;
    /**
     * Bitmap waiting for upload; uploadPending takes it and clears it.
     */
    private Bitmap pendingBitmap;
    /**
     * Last bitmap set, kept so it can be uploaded again after the context is recreated.
     */
    private Bitmap currentBitmap;
    private int texture;
    private int width;
    private int height;
    private int program;

    public PhotoRenderer(GLSurfaceView surfaceView, RenderCallback callback) {
        this.surfaceView = surfaceView;
        this.callback = callback;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** The photo to show; it is uploaded on the GL thread. */
    public void setBitmap(Bitmap bitmap) {
        synchronized (this) {
            // Both fields change under the lock that uploadPending and onSurfaceCreated also take,
            // so the GL thread sees a consistent pair.
            pendingBitmap = bitmap;
            currentBitmap = bitmap;
        }
        surfaceView.requestRender();
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        surfaceView.requestRender();
    }

    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        surfaceView.requestRender();
    }

    public void onResume() {
        surfaceView.onResume();
    }

    public void onPause() {
        surfaceView.onPause();
    }

    /** Frees the texture and program on the GL thread and tells the callback. */
    public void release() {
        surfaceView.queueEvent(() -> {
            if (texture != 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
                texture = 0;
            }
            if (program != 0) {
                GLES20.glDeleteProgram(program);
                program = 0;
            }
            callback.onSurfaceDestroy();
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = buildProgram();
        // A new context has no texture, so the name is reset and the current bitmap is queued for
        // upload on the next draw.
        texture = 0;
        synchronized (this) {
            pendingBitmap = currentBitmap;
        }
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
        callback.onSurfaceChanged(w, h);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        uploadPending();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Until a bitmap has been uploaded only the black clear is shown and no hook runs.
        if (texture == 0) {
            return;
        }
        // Both flags must be on for the pre-draw hook. Turning off either one skips only this
        // call, while onRenderAfter and onDrawFrameAfter still run.
        if (effectEnabled && filterEnabled) {
            callback.onRenderBefore(new RenderFrame(texture, width, height));
        }
        draw();
        callback.onRenderAfter(new TextureFrame(new TextureFrame.TextureInfo(texture, width, height)), new RenderResult(null));
        callback.onDrawFrameAfter();
    }

    private void uploadPending() {
        Bitmap bitmap;
        synchronized (this) {
            bitmap = pendingBitmap;
            pendingBitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        // The texture name is made once per context and reused, so each new bitmap only replaces
        // its image and size.
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The upload takes the bitmap's own format and size. width and height are set to match, so
        // later RenderFrames describe this image.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    private void draw() {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        // With a 16-byte stride, positions start at float 0 of each vertex and coordinates at
        // float 2.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    private static int buildProgram() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        // Deleting the shaders after linking only flags them, and GL frees them together with the
        // program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return p;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
