package com.prisario.camera.activity;

import static com.prisario.camera.activity.ActivityFuCameraTest.names;
import static com.prisario.camera.activity.ActivityFuCameraTest.waitFor;
import static com.prisario.camera.activity.ActivityFuCameraTest.waitForBackgroundWork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import hd.photo.video.selfie.camera.R;
import render.VideoRenderer;

/**
 * Saving an edited video: "save" plays the clip once from the start through the renderer and
 * records every rendered frame; at the clip's end the recording is copied into the save folder.
 * Robolectric's player plays a 300 ms clip of 64 x 48 and its codec passes the frames through.
 */
@RunWith(RobolectricTestRunner.class)
public class FUVideoEditActivityTest {

    @Test
    public void saveRecordsTheClipIntoSaveFolder() throws Exception {
        List<String> added = save("VID_1.mp4");

        assertEquals(1, added.size());
        assertTrue(added.get(0).endsWith(".mp4"));
        assertTrue(new File(FileUtils.getSaveDirectory(), added.get(0)).length() >= 2 * 64 * 48 * 3 / 2);
    }

    /** A video saved in the same second as an earlier one gets a name of its own. */
    @Test
    public void saveKeepsAnEarlierVideoOfTheSameSecond() throws Exception {
        File folder = new File(FileUtils.getSaveDirectory());
        folder.mkdirs();
        // Earlier videos hold every name the save can take from the clock in the next minute.
        List<File> earlier = new ArrayList<>();
        for (int second = -5; second < 60; second++) {
            File old = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(System.currentTimeMillis() + second * 1000L) + ".mp4");
            if (!old.exists()) {
                try (FileOutputStream out = new FileOutputStream(old)) {
                    out.write(new byte[3]);
                }
                earlier.add(old);
            }
        }
        try {
            save("VID_2.mp4");
            for (File old : earlier) {
                assertEquals(old.getName(), 3, old.length());
            }
        } finally {
            // The save folder is shared with other tests.
            for (File old : earlier) {
                old.delete();
            }
        }
    }

    /**
     * Opens the editor on a 300 ms clip, taps "save", renders its frames and waits until the save
     * has ended and the work it started in the background is done; returns the files it added to
     * the save folder.
     */
    private static List<String> save(String clipName) throws Exception {
        FUSaveActivityTest.afterStart();
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), clipName);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64 * 48 * 3 / 2, 64 * 48 * 3 / 2, (in, out) -> out.put(in)));
        ImageEntity entity = new ImageEntity();
        entity.setPath(clip.getAbsolutePath());
        entity.setMediaType(ImageEntity.MEDIA_TYPE_VIDEO);
        FUVideoEditActivity edit = Robolectric.buildActivity(FUVideoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FUVideoEditActivity.class)
                        .putExtra("KEY_VIDEO", entity)).setup().get();

        // GL does not run here: the renderer is called as its GL thread would.
        VideoRenderer renderer = ReflectionHelpers.getField(edit, "mVideoRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 300, 400);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(renderer, "player");
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 64);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 48);
        renderer.onDrawFrame(null);

        // The save folder is shared with other tests.
        File folder = new File(FileUtils.getSaveDirectory());
        List<String> before = names(folder);
        ShadowToast.reset();
        edit.findViewById(R.id.fu_edit_save).performClick();
        // The recorder starts on the surface view's GL thread.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(edit, "isSendRecordingData"));
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The save ends with its message; the media change it posts loads covers in the background.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        waitForBackgroundWork();
        List<String> added = new ArrayList<>(names(folder));
        added.removeAll(before);
        return added;
    }
}
