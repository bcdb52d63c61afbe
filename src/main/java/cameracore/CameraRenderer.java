/*
 * Drives a GLSurfaceView that draws only on request: each camera frame reaching the SurfaceTexture
 * calls requestRender, and onDrawFrame, on the GL thread, takes in that frame, draws it rotated
 * into an offscreen texture whose size is the preview size turned sideways, and then draws that
 * texture to the screen. The textures, programs and SurfaceTexture are made in onSurfaceCreated
 * and made again there when the GL view gets a new context, while the offscreen frame buffer is
 * made on the first frame or when the preview size changes. pause, resume, switchCamera and
 * release act on the camera from the caller's thread, and release hands GL deletion to the GL
 * thread.
 */
package cameracore;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import frame.RenderFrame;
import frame.RenderResult;
import frame.TextureFrame;
import render.RenderCallback;
import render.RenderOptions;

/**
 * Renders the camera preview on the camera screen's GL view. The camera (from the options'
 * provider) streams into an external texture; each frame is drawn upright into a frame texture,
 * which the beauty/AR effects would process, and then to the screen. The callback hears each
 * step: before rendering (the camera frame) and after it (the frame texture), which the screen
 * feeds to its photo or video take. With effects off (while the compare button is held) the
 * effects are skipped; this renderer passes the camera frame through either way.
 */
public class CameraRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /**
     * The texture coordinates go through uTexMatrix, so one vertex shader serves both the camera's
     * external texture and the 2D frame texture, each with its own matrix.
     */
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    /**
     * A SurfaceTexture fills an external image that only samplerExternalOES can read, so the
     * camera pass needs this extension and its own program.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\nvoid main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    /**
     * One triangle strip covering the whole viewport, with corners in the order bottom-left,
     * bottom-right, top-left, top-right; TEX gives the same corners in texture space from 0 to 1.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final GLSurfaceView glSurfaceView;
    private final RenderOptions options;
    private final RenderCallback callback;
    /**
     * GL reads vertex data from direct buffers in native byte order.
     */
    private final FloatBuffer quad = buffer(QUAD);
    private final FloatBuffer tex = buffer(TEX);
    private final float[] oesMatrix = new float[16];
    private final float[] frameMatrix = new float[16];

    private CustomCamera camera;
    private SurfaceTexture surfaceTexture;
    private int oesTexture;
    private int oesProgram;
    private int program2d;
    private int frameBuffer;
    private int frameTexture;
    private int frameWidth;
    private int frameHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private int orientation;
    /**
     * These two flags are written on one thread and read on another (previewFrame is set on the GL
     * thread and cleared from the caller's thread), so they are volatile.
     */
    private volatile boolean effectsEnabled = true;
    private volatile boolean previewFrame;
    /**
     * What pause found, so that resume reopens the same facing, and only if a camera had been
     * open.
     */
    private boolean cameraWasOpen;
    private boolean cameraWasFront = true;

    public CameraRenderer(GLSurfaceView glSurfaceView, RenderOptions options, RenderCallback callback) {
        this.glSurfaceView = glSurfaceView;
        this.options = options;
        this.callback = callback;
        // GLSurfaceView requires the client version before setRenderer, and RENDERMODE_WHEN_DIRTY
        // makes it draw once per requestRender, which means once per camera frame.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /** The device orientation in degrees, which the face tracking of the effects uses. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /** Effects on (true) or off to show the plain camera image (false, while comparing). */
    public void W(boolean enabled) {
        effectsEnabled = enabled;
    }

    public boolean isEffectsEnabled() {
        return effectsEnabled;
    }

    /** True once the open camera has delivered a frame, so a take has something to capture. */
    public boolean isCameraPreviewFrame() {
        return previewFrame;
    }

    public void switchCamera() {
        // Cleared so a take waits until the newly opened camera delivers its first frame.
        previewFrame = false;
        if (camera != null) {
            camera.switchCamera();
        }
    }

    /** Closes the camera (remembering its facing) and pauses the GL view. */
    public void pause() {
        previewFrame = false;
        if (camera != null) {
            cameraWasFront = camera.isFrontCamera();
            // getPreviewSize returns null when no camera is open, so this records whether one was.
            cameraWasOpen = camera.getPreviewSize() != null;
            camera.release();
        }
        glSurfaceView.onPause();
    }

    /** Resumes the GL view and opens the camera again when pause closed it. */
    public void resume() {
        glSurfaceView.onResume();
        if (camera != null && cameraWasOpen) {
            camera.open(cameraWasFront);
        }
    }

    public void release() {
        previewFrame = false;
        if (camera != null) {
            camera.release();
        }
        // GL objects belong to the GL thread's context, so they are deleted there and not on the
        // caller's thread.
        glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGl();
            }
        });
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (surfaceTexture != null) {
            // A new EGL context after a pause: the old texture and frame buffer went with the old
            // one, so only the preview texture is released and the callback told.
            surfaceTexture.release();
            surfaceTexture = null;
            frameTexture = 0;
            frameBuffer = 0;
            callback.onSurfaceDestroy();
        }
        // Without a camera from the provider, camera stays null and every onDrawFrame only clears
        // the screen to black.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        oesTexture = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        oesProgram = program(VERTEX, FRAGMENT_OES);
        program2d = program(VERTEX, FRAGMENT_2D);
        surfaceTexture = new SurfaceTexture(oesTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (options.cameraProvider != null) {
            camera = options.cameraProvider.getCamera(surfaceTexture);
        }
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        callback.onSurfaceChanged(width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // This can run on any thread, so it only asks for a render; the frame is taken in later on
        // the GL thread.
        glSurfaceView.requestRender();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (surfaceTexture == null) {
            return;
        }
        // updateTexImage must run with this context current, and the transform matrix it returns
        // belongs to the frame it has just taken in.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(oesMatrix);
        Camera.Size size = camera == null ? null : camera.getPreviewSize();
        // With no open camera, nothing reaches the callback and previewFrame keeps its value.
        if (size == null) {
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }
        // Camera buffers are landscape; the frame is portrait.
        ensureFrameBuffer(size.height, size.width);
        // Example: a 1280x720 preview gives a 720x1280 frame; the callback gets the raw external
        // texture with those portrait sizes before anything is drawn.
        callback.onRenderBefore(new RenderFrame(oesTexture, frameWidth, frameHeight));
        rotation(frameMatrix, camera.getCameraId(), camera.isFrontCamera());
        // The rotation acts on the texture coordinates first, then the SurfaceTexture transform.
        // The rotation matrix is cloned because multiplyMM gives undefined results when its output
        // overlaps an input.
        Matrix.multiplyMM(frameMatrix, 0, oesMatrix, 0, frameMatrix.clone(), 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture, frameMatrix);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        previewFrame = true;
        // The callback runs on the GL thread while the frame texture holds this frame and before
        // it is drawn to the screen.
        callback.onRenderAfter(new TextureFrame(new TextureFrame.TextureInfo(frameTexture, frameWidth, frameHeight)),
                new RenderResult(null));
        // The frame-buffer pass had set the viewport to the frame size, so it is put back to the
        // surface size for the screen pass.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        draw(program2d, GLES20.GL_TEXTURE_2D, frameTexture,
                config.RenderConfig.createTransformMatrix(surfaceWidth, surfaceHeight, frameWidth, frameHeight));
        callback.onDrawFrameAfter();
    }

    /** The texture rotation that makes the sensor image upright, mirrored for the front camera. */
    private static void rotation(float[] matrix, int cameraId, boolean front) {
        // Translating to the middle, rotating and translating back turns the coordinates about the
        // texture centre (0.5, 0.5). Example: a back sensor with orientation 90 turns them 90
        // degrees. The front camera turns the other way and flips y to undo its mirror image.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Matrix.setIdentityM(matrix, 0);
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(matrix, 0, front ? -info.orientation : info.orientation, 0f, 0f, 1f);
        if (front) {
            Matrix.scaleM(matrix, 0, 1f, -1f, 1f);
        }
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
    }

    private void ensureFrameBuffer(int width, int height) {
        // frameTexture 0 means there is no frame buffer yet, either before the first frame or
        // after a new context, so one is made even when the size has not changed.
        if (frameTexture != 0 && width == frameWidth && height == frameHeight) {
            return;
        }
        deleteFrameBuffer();
        frameWidth = width;
        frameHeight = height;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        frameTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        // Null data only allocates storage. The frame is usually not a power of two in size, which
        // GLES 2.0 samples only with CLAMP_TO_EDGE and no mipmaps, as set below.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        // Unbinding makes later draws go to the screen again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void deleteFrameBuffer() {
        if (frameTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameTexture = 0;
            frameBuffer = 0;
        }
    }

    /**
     * Locations are looked up on every call, since the two programs share this method. The texture
     * is bound to unit 0, which is the unit uTexture samples.
     */
    private void draw(int program, int target, int texture, float[] texMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, tex);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        // Four strip vertices make two triangles that fill the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    private void releaseGl() {
        // Runs on the GL thread, queued by release; onSurfaceDestroy is called after the GL
        // objects are gone.
        deleteFrameBuffer();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (oesTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{oesTexture}, 0);
            oesTexture = 0;
        }
        GLES20.glDeleteProgram(oesProgram);
        GLES20.glDeleteProgram(program2d);
        callback.onSurfaceDestroy();
    }

    private static int program(String vertex, String fragment) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Four bytes per float; the position goes back to 0 after put, so GL reads from the first
     * value.
     */
    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
