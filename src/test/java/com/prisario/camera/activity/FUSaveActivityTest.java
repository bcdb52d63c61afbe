package com.prisario.camera.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.lb.library.LibConfig;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.activity.VideoCutActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.beauty.PlayerManager;
import frame.RenderResult;
import frame.TextureFrame;
import hd.photo.video.selfie.camera.R;

/**
 * Reviewing a shot: "save" keeps the photo in the camera folder and announces it to the gallery;
 * the other buttons open what suits a photo or a video.
 */
@RunWith(RobolectricTestRunner.class)
public class FUSaveActivityTest {

    /** As after the start: storage granted, the welcome screen passed, the player prepared. */
    public static void afterStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.ACCESS_MEDIA_LOCATION");
        LibConfig.getInstance().setLaunched(true);
        PlayerManager.getInstance().prepare();
    }

    /** As after the start, with a 64x48 shot the camera left in its folder; returns the shot. */
    static ImageEntity shot() throws Exception {
        afterStart();
        File shot = new File(FileUtils.getCameraDir(), "IMG_20260101_120000_000.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageEntity entity = new ImageEntity();
        entity.setPath(shot.getAbsolutePath());
        entity.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        entity.setWidth(64);
        entity.setHeight(48);
        return entity;
    }

    @Test
    public void saveKeepsShotAndScansIt() throws Exception {
        ImageEntity entity = shot();
        File shot = new File(entity.getPath());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FUSaveActivity.class).putExtra("KEY_IMAGE", entity);
        FUSaveActivity save = Robolectric.buildActivity(FUSaveActivity.class, intent).setup().get();

        save.findViewById(R.id.camera_save_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shot.isFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(shot.getAbsolutePath()));
    }

    /** The review's "save" takes the photo again with the chosen filter: a new JPEG, then the screen closes. */
    @Test
    public void editSaveTakesAgainAndBackCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImageEntity entity = shot();
        FUSaveActivity save = Robolectric.buildActivity(FUSaveActivity.class,
                new Intent(app, FUSaveActivity.class).putExtra("KEY_IMAGE", entity)).setup().get();
        List<String> before = ActivityFuCameraTest.names(new File(entity.getPath()).getParentFile());

        save.findViewById(R.id.fu_edit_save).performClick();
        // GL does not run here: the frame is handed on as the renderer's GL thread does.
        save.onRenderAfter(new TextureFrame(new TextureFrame.TextureInfo(1, 64, 48)), new RenderResult(null));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> after = new ArrayList<>(ActivityFuCameraTest.names(new File(entity.getPath()).getParentFile()));
        after.removeAll(before);
        assertEquals(1, after.size());
        assertTrue(save.isFinishing());

        FUSaveActivity back = Robolectric.buildActivity(FUSaveActivity.class,
                new Intent(app, FUSaveActivity.class).putExtra("KEY_IMAGE", entity)).setup().get();
        back.findViewById(R.id.fu_edit_back).performClick();
        assertTrue(back.isFinishing());
    }

    /**
     * The review's buttons follow the kind of shot: for a photo, share offers the picture, edit
     * opens the beauty editor and the filter slot shows the filter panel; for a video, play opens
     * the player, edit the video editor and the same slot the cutter.
     */
    @Test
    public void reviewButtonsFollowTheShotKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FUSaveActivity photo = Robolectric.buildActivity(FUSaveActivity.class,
                new Intent(app, FUSaveActivity.class).putExtra("KEY_IMAGE", shot())).setup().get();
        photo.findViewById(R.id.camera_save_share).performClick();
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // The shot has no media store row yet: the app's FileProvider lends it.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getString(R.string.file_provider_authority), shared.getAuthority());
        photo.findViewById(R.id.camera_save_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FUEditActivity.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertNull(photo.findViewById(R.id.filter_recycler));
        photo.findViewById(R.id.camera_save_filter).performClick();
        assertNotNull(photo.findViewById(R.id.filter_recycler));

        File clip = new File(FileUtils.getCameraDir(), "VID_20260101_120000_000.mp4");
        new FileOutputStream(clip).close();
        ImageEntity video = new ImageEntity();
        video.setPath(clip.getAbsolutePath());
        video.setMediaType(ImageEntity.MEDIA_TYPE_VIDEO);
        FUSaveActivity review = Robolectric.buildActivity(FUSaveActivity.class,
                new Intent(app, FUSaveActivity.class).putExtra("KEY_IMAGE", video)).setup().get();
        String[] opened = new String[3];
        int[] buttons = {R.id.camera_video_play, R.id.camera_save_edit, R.id.camera_save_filter};
        for (int i = 0; i < buttons.length; i++) {
            review.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            opened[i] = shadowOf(review).getNextStartedActivity().getComponent().getClassName();
        }
        assertArrayEquals(new String[]{OldVideoPlayActivity.class.getName(), FUVideoEditActivity.class.getName(),
                VideoCutActivity.class.getName()}, opened);
    }
}
