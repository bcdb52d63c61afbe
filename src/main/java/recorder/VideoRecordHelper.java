package recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import render.TextureDrawer;

/**
 * Records rendered frames to an H.264 MP4 in the app's cache. start() sets the encoder up on the
 * surface view's GL thread, sharing its context; each recordFrame draws the texture into the
 * encoder's input surface; stop() ends the stream and hands the file to the listener. Only the
 * picture is recorded.
 */
public class VideoRecordHelper {

    private static final String MIME = "video/avc";
    private final Context context;
    private final VideoRecordListener listener;
    private GLSurfaceView surfaceView;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private Surface inputSurface;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLSurface encoderSurface = EGL14.EGL_NO_SURFACE;
    private TextureDrawer drawer;
    private File outputFile;
    private int track = -1;
    private long startNanos = -1;
    private int width;
    private int height;
    private volatile boolean recording;

    public VideoRecordHelper(Context context, VideoRecordListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts recording frames of width x height (rounded down to even sizes). */
    public void start(GLSurfaceView surfaceView, int width, int height, String sourcePath) {
        this.surfaceView = surfaceView;
        surfaceView.queueEvent(() -> startNow(width, height));
    }

    /** start() for a caller already on the GL thread whose frames are recorded. */
    public void startNow(int width, int height) {
        this.width = width & ~1;
        this.height = height & ~1;
        try {
            prepare();
            recording = true;
            listener.onPrepared();
        } catch (IOException | RuntimeException e) {
            releaseEncoder();
            listener.onRecordFinished(outputFile);
        }
    }

    private void prepare() throws IOException {
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        outputFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = encoder.createInputSurface();
        encoder.start();
        muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        display = EGL14.eglGetCurrentDisplay();
        EGLContext shared = EGL14.eglGetCurrentContext();
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        encoderSurface = EGL14.eglCreateWindowSurface(display, configs[0], inputSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (shared == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("no GL context");
        }
        drawer = new TextureDrawer(false);
        startNanos = -1;
        track = -1;
    }

    /** Draws one rendered texture into the video (on the GL thread that rendered it). */
    public void recordFrame(int texture, float[] texMatrix, float[] vertexMatrix) {
        if (!recording) {
            return;
        }
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext eglContext = EGL14.eglGetCurrentContext();
        EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, eglContext);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw(texture, texMatrix);
        long now = System.nanoTime();
        if (startNanos < 0) {
            startNanos = now;
        }
        EGLExt.eglPresentationTimeANDROID(display, encoderSurface, now - startNanos);
        EGL14.eglSwapBuffers(display, encoderSurface);
        EGL14.eglMakeCurrent(display, draw, read, eglContext);
        drain(false);
        listener.onProgress((now - startNanos) / 1_000_000L);
    }

    /** Ends the video; the listener gets the file (also after a failed start). */
    public void stop() {
        if (surfaceView == null) {
            return;
        }
        surfaceView.queueEvent(this::stopNow);
    }

    /** stop() for a caller on the GL thread. */
    public void stopNow() {
        if (recording) {
            recording = false;
            try {
                encoder.signalEndOfInputStream();
                drain(true);
            } catch (RuntimeException e) {
                // The file keeps what was written before the failure.
            }
        }
        releaseEncoder();
        listener.onRecordFinished(outputFile);
    }

    public boolean isRecording() {
        return recording;
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, endOfStream ? 10_000 : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && track >= 0 && data != null) {
                    data.position(info.offset).limit(info.offset + info.size);
                    muxer.writeSampleData(track, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void releaseEncoder() {
        if (encoderSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, encoderSurface);
            encoderSurface = EGL14.EGL_NO_SURFACE;
        }
        if (encoder != null) {
            encoder.release();
            encoder = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            try {
                if (track >= 0) {
                    muxer.stop();
                }
            } catch (IllegalStateException e) {
                // Nothing was written.
            }
            muxer.release();
            muxer = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
