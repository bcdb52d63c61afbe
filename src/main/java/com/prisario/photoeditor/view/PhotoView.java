package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.photo.PhotoFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view of the photo editor: it shows the current photo (a texture) centred and fitted into
 * the view. Work that needs the GL context (loading, effects, saving) is queued with
 * {@link #queue} and runs on the GL thread, in order, before the next draw; {@link #flush} drops
 * what has not run yet.
 */
public class PhotoView extends GLSurfaceView {

    private static final String VERTEX = "attribute vec2 aPosition;\nattribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\nvoid main() {\n  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";

    private final Queue<Runnable> queue = new LinkedList<>();
    private final RectF photoBounds = new RectF();
    private PhotoFactory photo;
    private int program;
    private int viewWidth;
    private int viewHeight;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new PhotoRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Runs the work on the GL thread before the next draw. */
    public void queue(Runnable runnable) {
        synchronized (queue) {
            queue.add(runnable);
        }
        requestRender();
    }

    /** Drops the queued work that has not run yet. */
    public void flush() {
        synchronized (queue) {
            queue.clear();
        }
    }

    /**
     * Shows the photo (null shows nothing). Called on the GL thread; with clearTransform the
     * fitted bounds are computed anew for the photo's size.
     */
    public void setPhoto(PhotoFactory photo, boolean clearTransform) {
        this.photo = photo;
        if (clearTransform || photo == null) {
            updateBounds();
        }
        requestRender();
    }

    /** Where the photo is shown in the view, in view pixels. */
    public RectF getPhotoBounds() {
        synchronized (photoBounds) {
            return new RectF(photoBounds);
        }
    }

    private void updateBounds() {
        synchronized (photoBounds) {
            if (photo == null || viewWidth == 0 || viewHeight == 0) {
                photoBounds.setEmpty();
                return;
            }
            float scale = Math.min(viewWidth / (float) photo.getWidth(), viewHeight / (float) photo.getHeight());
            float width = photo.getWidth() * scale;
            float height = photo.getHeight() * scale;
            float left = (viewWidth - width) / 2f;
            float top = (viewHeight - height) / 2f;
            photoBounds.set(left, top, left + width, top + height);
        }
    }

    private class PhotoRenderer implements Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
            GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
            GLES20.glLinkProgram(program);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
            updateBounds();
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            Runnable runnable;
            while (true) {
                synchronized (queue) {
                    runnable = queue.poll();
                }
                if (runnable == null) {
                    break;
                }
                runnable.run();
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            RectF bounds = getPhotoBounds();
            if (photo == null || bounds.isEmpty()) {
                return;
            }
            // View pixels to GL clip space (y up).
            float left = bounds.left / viewWidth * 2f - 1f;
            float right = bounds.right / viewWidth * 2f - 1f;
            float top = 1f - bounds.top / viewHeight * 2f;
            float bottom = 1f - bounds.bottom / viewHeight * 2f;
            draw(new float[]{left, bottom, right, bottom, left, top, right, top});
        }

        private void draw(float[] vertices) {
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int coord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, buffer(vertices));
            GLES20.glEnableVertexAttribArray(coord);
            // The texture's first row is the photo's top.
            GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, buffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}));
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, photo.getTextureId());
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(coord);
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
