/*
 * Plays a local video above two handle bars and, on save, turns the handle positions into a span
 * in microseconds. It copies that span into a new MP4 on a background thread through cut, then
 * hands the file to the media scanner. cut reads the audio and video tracks with MediaExtractor
 * and writes their samples to a MediaMuxer, shifting timestamps so the output starts at zero. On
 * success it posts a DataChangeEvent and closes; on failure it deletes the partial output and
 * shows a toast.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.prisario.gallery.entity.ImageEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import events.DataChangeEvent;
import executor.BackgroundExecutor;

/**
 * Cuts a video to the part between two handles and saves it as a new file next to the original
 * (name_cut.mp4). The tracks are copied without re-encoding, so the cut starts at the key frame at
 * or before the start handle.
 */
public class VideoCutActivity extends Activity {
    /**
     * Intent key under which open passes the file path and onCreate reads it back.
     */
    private static final String EXTRA_PATH = "path";

    private String path;
    /**
     * Metadata duration in milliseconds times 1000. It stays 0 when the duration can't be read, so
     * every handle maps to 0 and save refuses to cut.
     */
    private long durationUs;
    private SeekBar start;
    private SeekBar end;

    public static void open(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoCutActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivity(intent);
    }

    public static void open(Activity activity, ImageEntity video) {
        open(activity, video.getPath());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra(EXTRA_PATH);
        if (path == null || !new File(path).isFile()) {
            finish();
            return;
        }
        // Example: a duration of 12500 ms gives 12,500,000 µs.
        durationUs = readDurationMs(path) * 1000;
        VideoView video = new VideoView(this);
        video.setVideoURI(Uri.fromFile(new File(path)));
        start = new SeekBar(this);
        end = new SeekBar(this);
        // Each handle step is a thousandth of the duration. The end handle starts at 1000, so the
        // initial span is the whole video.
        start.setMax(1000);
        end.setMax(1000);
        end.setProgress(1000);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(start);
        root.addView(end);
        root.addView(save);
        setContentView(root);
        video.start();
    }

    /**
     * Returns 0 when the key is absent, when setDataSource throws, or when the text is not a
     * number, because NumberFormatException is a RuntimeException. The retriever is released on
     * every path.
     */
    private static long readDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }

    /**
     * An end handle before the start handle cuts nothing.
     */
    private void save() {
        // Multiplying before dividing keeps precision. Example: a duration of 20,000,000 µs with
        // start at 250 gives 5,000,000 µs, and end at 750 gives 15,000,000 µs.
        final long fromUs = durationUs * start.getProgress() / 1000;
        final long toUs = durationUs * end.getProgress() / 1000;
        // Equal handles also count as an empty span.
        if (toUs <= fromUs) {
            Toast.makeText(this, android.R.string.cancel, Toast.LENGTH_SHORT).show();
            return;
        }
        final String name = new File(path).getName();
        // "clip.v2.mp4" becomes "clip.v2_cut.mp4". A name whose only dot is the first character,
        // or with no dot, is kept whole: ".hidden" becomes ".hidden_cut.mp4".
        final File target = new File(new File(path).getParentFile(),
                (name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name) + "_cut.mp4");
        BackgroundExecutor.getInstance().execute(() -> {
            boolean ok;
            try {
                cut(path, target.getAbsolutePath(), fromUs, toUs);
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{target.getAbsolutePath()}, null, null);
                ok = true;
            } catch (IOException | RuntimeException e) {
                // Removes any partly written output so a failed cut leaves no file behind.
                target.delete();
                ok = false;
            }
            // The UI lambda needs an effectively final copy of the result.
            final boolean done = ok;
            // The toast, the event post and finish all run back on the UI thread.
            runOnUiThread(() -> {
                if (done) {
                    EventBus.getDefault().post(new DataChangeEvent());
                    finish();
                } else {
                    Toast.makeText(this, android.R.string.cancel, Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    /**
     * Copies the samples of every audio and video track from fromUs to toUs into an MP4.
     */
    static void cut(String source, String target, long fromUs, long toUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source);
            muxer = new MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track index to its muxer track index, or -1 for tracks that are
            // not copied. Tracks that are not selected never yield samples, so -1 is never passed
            // to the muxer.
            int[] trackMap = new int[extractor.getTrackCount()];
            // The buffer holds at least 1 MiB, raised to the largest KEY_MAX_INPUT_SIZE among the
            // copied tracks.
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackMap.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The seek follows track selection so it applies to every selected track. It can land
            // before fromUs when the nearest earlier sync sample is earlier.
            extractor.seekTo(fromUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // addTrack is only allowed before start, so all tracks must be added first.
            muxer.start();
            long firstUs = -1;
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                // A negative size marks the end of input. Samples of all tracks arrive
                // interleaved, so the loop stops at the first sample of any track that lies past
                // toUs.
                if (info.size < 0 || timeUs > toUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                // Example: if the first sample read is at 4,800,000 µs, it is written at 0, and a
                // sample at 5,000,000 µs is written at 200,000 µs.
                info.presentationTimeUs = timeUs - firstUs;
                // The extractor's sync flag becomes the muxer's key-frame flag, so players can
                // seek in the output.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(trackMap[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Releases both objects even when copying throws. The muxer is still null if its
            // constructor failed.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
