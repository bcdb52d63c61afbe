package recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLSurfaceView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import taken.TakeTask;

/**
 * Records rendered frames to an H.264 MP4 in the app's cache. start() sets the encoder up on the
 * surface view's GL thread; each recordFrame reads the rendered texture back (as the photo
 * capture does), turns it into NV12 rows top-down and queues it to the encoder; stop() ends the
 * stream and hands the file to the listener. Only the picture is recorded.
 */
public class VideoRecordHelper {

    private static final String MIME = "video/avc";
    private final Context context;
    private final VideoRecordListener listener;
    private GLSurfaceView surfaceView;
    private MediaCodec encoder;
    private MediaMuxer muxer;
    private byte[] frame;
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
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = MediaCodec.createEncoderByType(MIME);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        frame = new byte[width * height * 3 / 2];
        startNanos = -1;
        track = -1;
    }

    /**
     * Records one rendered texture (on the GL thread that rendered it); a frame the encoder has no
     * room for is dropped.
     */
    public void recordFrame(int texture, float[] texMatrix, float[] vertexMatrix) {
        if (!recording) {
            return;
        }
        long now = System.nanoTime();
        if (startNanos < 0) {
            startNanos = now;
        }
        int index = encoder.dequeueInputBuffer(0);
        if (index >= 0) {
            toNv12(TakeTask.readTexture(texture, width, height), frame, width, height);
            ByteBuffer input = encoder.getInputBuffer(index);
            input.clear();
            input.put(frame);
            encoder.queueInputBuffer(index, 0, frame.length, (now - startNanos) / 1000L, 0);
        }
        drain(false);
        listener.onProgress((now - startNanos) / 1_000_000L);
    }

    /** RGBA rows, bottom-up as GL reads them, to NV12 top-down: a Y plane, then U and V interleaved at half size. */
    private static void toNv12(ByteBuffer rgba, byte[] yuv, int width, int height) {
        int chroma = width * height;
        for (int row = 0; row < height; row++) {
            int source = (height - 1 - row) * width * 4;
            for (int x = 0; x < width; x++, source += 4) {
                int r = rgba.get(source) & 0xFF;
                int g = rgba.get(source + 1) & 0xFF;
                int b = rgba.get(source + 2) & 0xFF;
                yuv[row * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (x & 1) == 0) {
                    int i = chroma + row / 2 * width + x;
                    yuv[i] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[i + 1] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    /**
     * Ends the video and hands the file to the listener; without a running recording (a failed
     * start has handed its file on already) it does nothing.
     */
    public void stop() {
        if (surfaceView == null) {
            return;
        }
        surfaceView.queueEvent(this::stopNow);
    }

    /** stop() for a caller on the GL thread. */
    public void stopNow() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            int index;
            while ((index = encoder.dequeueInputBuffer(10_000)) < 0) {
                drain(false);
            }
            encoder.queueInputBuffer(index, 0, 0, (System.nanoTime() - startNanos) / 1000L,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        } catch (RuntimeException e) {
            // The file keeps what was written before the failure.
        }
        releaseEncoder();
        listener.onRecordFinished(outputFile);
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
        if (encoder != null) {
            encoder.release();
            encoder = null;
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
    }
}
