package com.prisario.camera.activity;

import static com.prisario.camera.activity.ActivityFuCameraTest.names;
import static com.prisario.camera.activity.ActivityFuCameraTest.waitFor;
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
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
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
        FUSaveActivityTest.afterStart();
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_1.mp4");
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
        edit.findViewById(R.id.fu_edit_save).performClick();
        // The recorder starts on the surface view's GL thread.
        waitFor(() -> ReflectionHelpers.<Boolean>getField(edit, "isSendRecordingData"));
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        waitFor(() -> {
            List<String> added = new ArrayList<>(names(folder));
            added.removeAll(before);
            return added.size() == 1 && added.get(0).endsWith(".mp4")
                    && new File(folder, added.get(0)).length() >= 2 * 64 * 48 * 3 / 2;
        });
    }
}
