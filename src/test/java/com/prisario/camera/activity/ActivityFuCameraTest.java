package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.camera.activity.SecureCameraActivity;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.activity.camera.adapter.EffectGroupAdapter;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.activity.camera.adapter.WatermarkPagerAdapter;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.model.download.StickerDownloader;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkLoader;
import com.prisario.camera.watermarks.WatermarkTextView;
import com.prisario.face.entity.BeautyItem;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.PhotoSelectActivityTest;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.DensityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.beauty.PlayerManager;
import app.camera.util.AppPreferences;
import cameracore.CameraRenderer;
import executor.BackgroundExecutor;
import hd.photo.video.selfie.camera.R;
import location.LocationHelper;
import media.BucketIdUtil;
import sticker.StickerFileCache;

/**
 * The live camera as the home screen opens it: its controls change the setting the camera code
 * reads, and a shot leaves a JPEG in the camera folder and opens the review screen. The preview is
 * driven by calling the renderer as the GL thread would; Robolectric's GL is a no-op that hands
 * out texture ids, so a captured frame is blank but goes the whole way to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityFuCameraTest {

    /** The renderer whose GL surface has been created. */
    private CameraRenderer surfaceRenderer;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FUSaveActivityTest.afterStart();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A front camera (id 0) and a back camera (id 1).
        ShadowCamera.clearCameraInfo();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = id == 0 ? 270 : 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The camera's preferences object outlives each test's application: the keys these tests
        // set are cleared.
        for (String key : new String[]{"timer", "reference_line", "resize", "focus_shoot", "continuous_shooting",
                "EDIT_LOCATION", "volume_pick", "auto_save", "location_photo", "save_sd"}) {
            AppPreferences.getInstance().remove(key);
        }
        // The shutter drops taps within 500 ms of the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    /** Flash (front camera: "flash"), ratio ("resize") and switching to the back camera. */
    @Test
    public void topControlsSetFlashRatioAndCamera() {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);

        SwitchImageButton flash = camera.findViewById(R.id.camera_flash);
        int before = AppPreferences.getInstance().getInt("flash", 2);
        flash.performClick();
        assertEquals((before + 1) % 3, AppPreferences.getInstance().getInt("flash", -1));

        // The ratio button steps from 16:9 to 4:3; the new ratio applies once a frame covers the
        // change.
        camera.findViewById(R.id.camera_resize).performClick();
        drawFrame(camera);
        assertEquals(1, AppPreferences.getInstance().getInt("resize", -1));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                camera.getCameraSurfaceView().getLayoutParams();
        assertEquals("w,4:3", params.dimensionRatio);

        camera.findViewById(R.id.camera_switch).performClick();
        drawFrame(camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    /** The "more" popup's grid shows the grid lines; its timer delays the shot by 3 s. */
    @Test
    public void gridAndSelfTimerFromMorePopup() {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);
        camera.findViewById(R.id.camera_more).performClick();
        PopupCameraMore popup = ReflectionHelpers.getStaticField(PopupCameraMore.class, "sPopupCameraMore");
        View content = ReflectionHelpers.getField(popup, "mContentView");

        // The grid starts off; a tap turns it on.
        content.findViewById(R.id.camera_grid_line).performClick();
        assertTrue(AppPreferences.getInstance().getBoolean("reference_line", false));
        assertEquals(1f, camera.findViewById(R.id.fu_base_grid_line).getAlpha(), 0f);

        content.findViewById(R.id.camera_timer).performClick();
        // Closed as a tap outside would, so the camera takes touches again.
        popup.dismiss();
        assertEquals(1, AppPreferences.getInstance().getInt("timer", 0));
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        CountDownView countDown = camera.getCountDownView();
        assertTrue(countDown.isRunning());
        assertEquals(4, camera.getCameraBottomController().getTopOverlayType());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(countDown.isRunning());
        File photo = drawFrame(camera);
        assertNotNull(photo);
    }

    /** A tap focuses the camera on that spot; with focus_shoot on, the focused tap takes a photo. */
    @Test
    public void tapFocusesAndShootsWithFocusShoot() {
        AppPreferences.getInstance().putBoolean("focus_shoot", true);
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);
        View surface = camera.getCameraSurfaceView();
        surface.layout(0, 0, 300, 400);

        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 75, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 75, 100, 0));
        Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mCustomCamera"), "camera");
        // The upper-left quarter of the preview is (-500, -500) in the camera's area coordinates.
        Rect area = device.getParameters().getFocusAreas().get(0).rect;
        assertEquals(-500, area.centerX());
        assertEquals(-500, area.centerY());
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.exposure_compensation_seek).getVisibility());

        shadowOf(device).invokeAutoFocusCallback(true, device);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotNull(drawFrame(camera));
    }

    /**
     * Save to SD card: with a removable volume found, the settings switch makes back report the
     * changed path, and the next shot is written under the card.
     */
    @Test
    public void sdCardSwitchSendsShotsToTheCard() {
        // The switch writes this application's preferences, which the path is read from.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        ShadowEnvironment.addExternalDir("emulated");
        File card = ShadowEnvironment.addExternalDir("sdcard1");
        // The card's media folder, as the app sees the volume.
        ShadowEnvironment.setExternalStorageRemovable(RuntimeEnvironment.getApplication().getExternalMediaDirs()[1], true);
        FileUtils.init(RuntimeEnvironment.getApplication());
        FUSettingsActivity settings = Robolectric.buildActivity(FUSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_sd_card).getVisibility());
        settings.findViewById(R.id.setting_sd_card).performClick();
        settings.onBackPressed();
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("is_path_changed", false));

        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        File photo = drawFrame(camera);
        AppPreferences.getInstance().remove("save_sd");
        FileUtils.sdcardPath = null;
        assertTrue(photo.getAbsolutePath().startsWith(card.getAbsolutePath() + File.separator));
    }

    /** Leaving the screen before the shot's frame was drawn leaves the shutter working. */
    @Test
    public void shutterWorksAgainAfterPausingDuringAShot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, ActivityFuCamera.START_FOR_NONE);
        ActivityController<ActivityFuCamera> controller = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup();
        ActivityFuCamera camera = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        drawFrame(camera);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        drawFrame(camera);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNotNull(drawFrame(camera));
    }

    /** A volume key is the shutter only with volume_pick on; otherwise it goes to the system. */
    @Test
    public void volumeKeyShootsOnlyWithVolumePick() {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertFalse(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key));
        assertNull(drawFrame(camera));

        AppPreferences.getInstance().putBoolean("volume_pick", true);
        assertTrue(camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key));
        assertNotNull(drawFrame(camera));
    }

    /** "Location on photo" puts the last fix into the shot's GPS tags; without it the shot has none. */
    @Test
    public void locationOnPhotoTagsTheShot() throws Exception {
        AppPreferences.getInstance().putBoolean("auto_save", true);
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        LocationHelper.getInstance().onLocationChanged(fix);

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNull(new ExifInterface(drawFrame(camera).getPath()).getLatLong());

        AppPreferences.getInstance().putBoolean("location_photo", true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        double[] tagged = new ExifInterface(drawFrame(camera).getPath()).getLatLong();
        assertEquals(48.5, tagged[0], 1e-4);
        assertEquals(2.25, tagged[1], 1e-4);
    }

    /** Beauty (start-for 10): the skin tab's blur level goes to the player and the SDK. */
    @Test
    public void beautyPanelSetsSkinLevel() {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_BEAUTY);
        drawFrame(camera);
        assertEquals(1, camera.getCameraBottomController().getTopOverlayType());

        camera.findViewById(R.id.beauty_tab_2).performClick();
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        List<BeautyItem> skin = ((BeautyAdapter) list.getAdapter()).getItems();
        BeautyItem item = null;
        for (BeautyItem each : skin) {
            if ("blur_level".equals(each.getFuKey())) {
                item = each;
            }
        }
        click(list, skin.indexOf(item));
        // The chosen slider item carries the selection mark.
        View mark = list.findViewHolderForAdapterPosition(skin.indexOf(item)).itemView.findViewById(R.id.beauty_item_select);
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The user drags the bar to its middle.
        SeekBar bar = camera.findViewById(R.id.fu_seek_bar);
        ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                ClassParameter.from(int.class, bar.getMax() / 2), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false));

        assertEquals(0.5f, item.getValue(), 0.01f);
        // blur_level runs to 6 in the SDK.
        assertEquals(3.0, ((Number) u3.c_2.g().f().getParam("blur_level")).doubleValue(), 0.06);
    }

    /** Beauty, style tab: a chosen face style becomes the player's style and the shot is taken. */
    @Test
    public void beautyStyleAppliesAndShoots() {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_BEAUTY);
        drawFrame(camera);
        camera.findViewById(R.id.beauty_tab_1).performClick();
        RecyclerView list = camera.findViewById(R.id.beauty_recycler);
        BeautyItem style = ((BeautyAdapter) list.getAdapter()).getItems().get(1);

        click(list, 1);
        assertEquals(style, PlayerManager.getInstance().getSelectedBeauty(0));
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNotNull(drawFrame(camera));
    }

    /**
     * Filter (start-for 11): a chosen filter goes to the player and the SDK; the shot is a JPEG
     * in the camera folder and the review screen opens on it.
     */
    @Test
    public void filterShotLandsInCameraFolderAndOpensReview() throws Exception {
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_FILTER);
        drawFrame(camera);
        assertEquals(3, camera.getCameraBottomController().getTopOverlayType());

        RecyclerView list = camera.findViewById(R.id.filter_recycler);
        BeautyItem filter = ((FilterAdapter) list.getAdapter()).getItems().get(2);
        click(list, 2);
        assertEquals(filter.getFuKey(), PlayerManager.getInstance().getFilterItem(0).getFuKey());
        assertEquals(filter.getFuKey(), u3.c_2.g().f().getParam("filter_name"));

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        File photo = drawFrame(camera);

        assertNotNull(photo);
        assertEquals(FileUtils.getCameraDir(), photo.getParentFile().getAbsolutePath());
        // A JPEG starts with the SOI marker FF D8.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photo)) {
            assertEquals(2, in.read(head));
        }
        assertEquals(0xFFD8, (head[0] & 0xFF) << 8 | (head[1] & 0xFF));
        Intent review = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), review.getComponent().getClassName());
        ImageEntity entity = review.getParcelableExtra("KEY_IMAGE");
        assertEquals(photo.getAbsolutePath(), entity.getPath());
    }

    /** The home screen's AR shortcuts (start-for 3, 4, 6, 7) open the sticker panel on their group. */
    @Test
    public void arShortcutsOpenTheirStickerGroup() throws Exception {
        int[] startFor = {ActivityFuCamera.START_FOR_STICKER, ActivityFuCamera.START_FOR_AR_MESH,
                ActivityFuCamera.START_FOR_BACKGROUND, ActivityFuCamera.START_FOR_GESTURE};
        String[] viewTypes = {"sticker", "mesh", "background", "gesture"};
        for (int i = 0; i < startFor.length; i++) {
            ActivityFuCamera camera = open(startFor[i]);
            assertEquals(2, camera.getCameraBottomController().getTopOverlayType());
            // The groups load in the background and show no earlier than 300 ms after the panel.
            ViewPager2 pager = camera.findViewById(R.id.effect_view_pager);
            EffectGroupAdapter groups = (EffectGroupAdapter) pager.getAdapter();
            for (int wait = 0; wait < 100 && groups.getItemCount() == 0; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(viewTypes[i], groups.getGroups().get(pager.getCurrentItem()).getViewType());
        }
    }

    /**
     * An AR effect not yet on the device (Sticker, 3D and Dynamic tiles): a tap in the panel
     * downloads it from the sticker server of the list the app fetched, and once it is there the
     * camera wears it.
     */
    @Test
    public void stickerTappedInPanelIsDownloadedAndWorn() throws Exception {
        StickerFileCache.refresh();
        waitFor(() -> StickerFileCache.getConfigPath() != null);
        // The download folder outlives each test: stickers other tests fetched are removed.
        File[] downloaded = new File(StickerDownloader.cacheDir).listFiles();
        for (File file : downloaded == null ? new File[0] : downloaded) {
            file.delete();
        }
        int[] startFor = {ActivityFuCamera.START_FOR_STICKER, ActivityFuCamera.START_FOR_AR_MESH,
                ActivityFuCamera.START_FOR_GESTURE};
        String[] viewTypes = {"sticker", "mesh", "gesture"};
        for (int i = 0; i < startFor.length; i++) {
            ActivityFuCamera camera = open(startFor[i]);
            ViewPager2 pager = camera.findViewById(R.id.effect_view_pager);
            EffectGroupAdapter groups = (EffectGroupAdapter) pager.getAdapter();
            waitFor(() -> groups.getItemCount() > 0);
            RecyclerView tiles = effectTiles(pager);
            assertEquals(viewTypes[i], groups.getGroups().get(pager.getCurrentItem()).getViewType());
            StickerItem sticker = groups.getGroups().get(pager.getCurrentItem()).getItems().get(0);

            click(tiles, 0);
            waitFor(() -> sticker.equals(PlayerManager.getInstance().getSticker(0)));
            assertTrue(new File(StickerDownloader.getFilePath(sticker)).length() > 0);
        }
    }

    /**
     * Background tile, Custom group: its outline tiles show their pictures, and a picture picked
     * through its "add" tile goes to the segmentation effect the renderer keeps.
     */
    @Test
    public void customBackgroundPictureReachesTheEffect() throws Exception {
        File picture = new File(FileUtils.getCameraDir(), "IMG_background.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_BACKGROUND);
        drawFrame(camera);
        ViewPager2 pager = camera.findViewById(R.id.effect_view_pager);
        EffectGroupAdapter groups = (EffectGroupAdapter) pager.getAdapter();
        waitFor(() -> groups.getItemCount() > 0);
        pager.setCurrentItem(groups.getItemCount() - 1, false);
        RecyclerView tiles = effectTiles(pager);
        assertEquals("Custom", groups.getGroups().get(pager.getCurrentItem()).getName());
        // The first outline tile (after the "add" tile) shows its 42dp icon, not the placeholder.
        int iconSize = DensityUtil.dp2px(camera, 42f);
        waitFor(() -> {
            RecyclerView.ViewHolder outline = tiles.findViewHolderForAdapterPosition(1);
            Drawable icon = outline == null ? null
                    : ((ImageView) outline.itemView.findViewById(R.id.effect_image)).getDrawable();
            return icon != null && icon.getIntrinsicWidth() == iconSize;
        });

        click(tiles, 0);
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(VideoSelectActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("select_path", picture.getAbsolutePath()));
        waitFor(() -> PlayerManager.getInstance().getEffect() instanceof m4.a_2
                && ((m4.a_2) PlayerManager.getInstance().getEffect()).getBackground() != null);
        m4.a_2 effect = (m4.a_2) PlayerManager.getInstance().getEffect();
        assertEquals(40, effect.getBackgroundWidth());
        assertEquals(30, effect.getBackgroundHeight());
    }

    /** The tile list of the panel's current group page, once it shows tiles. */
    private static RecyclerView effectTiles(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> pages.findViewHolderForAdapterPosition(pager.getCurrentItem()) != null);
        RecyclerView tiles = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView
                .findViewById(R.id.effect_item_recycler);
        waitFor(() -> tiles.getChildCount() > 0);
        return tiles;
    }

    /** With continuous shooting on (2 shots, 1 s apart) the shots are saved with no review screen. */
    @Test
    public void burstSavesEachShotWithoutReview() {
        AppPreferences.getInstance().putBoolean("continuous_shooting", true);
        AppPreferences.getInstance().putInt("continuous_shooting_count", 0);
        AppPreferences.getInstance().putInt("continuous_shooting_time", 1);
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, camera.getCameraBottomController().getTopOverlayType());
        File first = drawFrame(camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File second = drawFrame(camera);

        assertNotNull(first);
        assertNotNull(second);
        assertNull(drawFrame(camera));
        assertEquals(0, camera.getCameraBottomController().getTopOverlayType());
        assertNull(shadowOf(camera).getNextStartedActivity());

        // A tap on the "timed burst" badge, shown while burst is on, turns burst off.
        View badge = camera.findViewById(R.id.continuous_shooting_close_btn);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("continuous_shooting", false));
        assertEquals(View.GONE, badge.getVisibility());
    }

    /**
     * Video: the video tab and two taps on the shutter record the frames in between to an MP4 in
     * the camera folder, and the review screen opens on it. Robolectric's codec (sized for these
     * frames) passes the NV12 frames through and its muxer writes them to the file.
     */
    @Test
    public void videoTabRecordsToCameraFolderAndOpensReview() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(300 * 400 * 3 / 2, 300 * 400 * 3 / 2, (in, out) -> out.put(in)));
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);
        drawFrame(camera);

        // The video tab first asks for the microphone; the user grants it.
        camera.findViewById(R.id.camera_video_tab).performClick();
        String[] asked = shadowOf(camera).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        camera.onRequestPermissionsResult(ActivityFuCamera.REQUEST_PERMISSION_RECORD, asked, new int[asked.length]);
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNull(drawFrame(camera));
        assertNull(drawFrame(camera));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        camera.findViewById(R.id.fu_base_take_pic).performClick();
        File video = drawFrame(camera);

        assertNotNull(video);
        assertTrue(video.getName().endsWith(".mp4"));
        assertTrue(video.length() >= 2 * 300 * 400 * 3 / 2);
        Intent review = shadowOf(camera).getNextStartedActivity();
        assertEquals(FUSaveActivity.class.getName(), review.getComponent().getClassName());
        ImageEntity entity = review.getParcelableExtra("KEY_IMAGE");
        assertEquals(video.getAbsolutePath(), entity.getPath());
    }

    /** The secure camera is the live camera under its own name: it opens the front camera and shoots. */
    @Test
    public void secureCameraShootsAsTheCamera() {
        ActivityFuCamera camera = Robolectric.buildActivity(SecureCameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drawFrame(camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNotNull(drawFrame(camera));
    }

    /** The gallery button opens the camera roll: the camera folder's pictures as the media store lists them. */
    @Test
    public void galleryButtonOpensCameraRoll() throws Exception {
        File shot = new File(FileUtils.getCameraDir(), "IMG_roll.jpg");
        shot.getParentFile().mkdirs();
        shot.createNewFile();
        CameraFolderProvider.folder = shot.getParentFile();
        Robolectric.setupContentProvider(CameraFolderProvider.class, MediaStore.AUTHORITY);
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_NONE);

        camera.findViewById(R.id.camera_gallery).performClick();
        waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        Intent roll = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), roll.getComponent().getClassName());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, roll).setup().get();
        // Other tests' shots share the folder.
        assertEquals(camera.getString(R.string.camera) + "  1/" + names(shot.getParentFile()).size(),
                ((TextView) preview.findViewById(R.id.photo_preview_title)).getText().toString());
    }

    /** MediaStore stand-in listing the files of one folder as pictures of that folder's bucket. */
    public static class CameraFolderProvider extends PhotoSelectActivityTest.OnePhotoProvider {
        static File folder;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : names(folder)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? new File(folder, name).getAbsolutePath()
                            : "bucket_id".equals(projection[i]) ? BucketIdUtil.getBucketId(folder.getPath())
                            : MediaStore.Files.FileColumns.MEDIA_TYPE.equals(projection[i])
                            ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE : 1;
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * Watermark (start-for 9): a watermark picked in the panel is built from its layout.xml over
     * the preview, with the date and the location filled in, and goes to the shot as a bitmap.
     */
    @Test
    public void watermarkFromPanelShowsDateAndLocationOnTheShot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppPreferences.getInstance().putString("EDIT_LOCATION", "Harbour");
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_WATERMARK);
        drawFrame(camera);
        assertEquals(10, camera.getCameraBottomController().getTopOverlayType());

        WaterMarkLayout layout = pickWatermark(camera);
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof WatermarkTextView);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),
                ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Harbour", ((TextView) layout.getChildAt(1)).getText().toString());
        assertNotNull(layout.getBitmap());

        camera.findViewById(R.id.fu_base_take_pic).performClick();
        assertNotNull(drawFrame(camera));
    }

    /**
     * The panel's "edit location" opens EditLocationActivity; the text saved there becomes pref
     * EDIT_LOCATION and replaces the location in the panel and in the watermark.
     */
    @Test
    public void editedLocationGoesToPanelAndWatermark() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityFuCamera camera = open(ActivityFuCamera.START_FOR_WATERMARK);
        drawFrame(camera);
        WaterMarkLayout layout = pickWatermark(camera);

        camera.findViewById(R.id.edit_location).performClick();
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditLocationActivity.class.getName(), edit.getComponent().getClassName());
        EditLocationActivity editor = Robolectric.buildActivity(EditLocationActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.edit_location_text)).setText(" Old Town ");
        editor.findViewById(R.id.edit_location_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Old Town", AppPreferences.getInstance().getString("EDIT_LOCATION", null));
        TextView label = camera.findViewById(R.id.current_location_text_view);
        assertEquals(camera.getString(R.string.current_location) + "Old Town", label.getText().toString());
        assertEquals("Old Town", ((TextView) layout.getChildAt(1)).getText().toString());
    }

    /**
     * Puts the first watermark of the first group in place as if downloaded and unzipped (a
     * date line "yyyy" and a location line), taps it in the panel and returns the layer over the
     * preview.
     */
    private static WaterMarkLayout pickWatermark(ActivityFuCamera camera) throws Exception {
        ViewPager2 pager = camera.findViewById(R.id.watermark_view_pager);
        WatermarkPagerAdapter pages = (WatermarkPagerAdapter) pager.getAdapter();
        waitFor(() -> pages.getItemCount() > 0);
        List<WatermarkGroup> groups = ReflectionHelpers.getField(pages, "watermarks");
        Watermark watermark = groups.get(0).getWatermarks().get(0);
        File zip = new File(WatermarkLoader.getItemPath(watermark));
        zip.getParentFile().mkdirs();
        zip.createNewFile();
        File dir = new File(WatermarkLoader.getWatermarkDir() + "/mark" + watermark.getWatermarkId());
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "layout.xml"))) {
            out.write(("<layout>"
                    + "<TextView layout_params=\"width:-2;height:-2;leftToLeft:0;topToTop:0\" format=\"date\" pattern=\"yyyy\"/>"
                    + "<TextView layout_params=\"width:-2;height:-2;leftToLeft:0;bottomToBottom:0\" locationType=\"0\"/>"
                    + "</layout>").getBytes(StandardCharsets.UTF_8));
        }
        // The panel's pager has a size, so it lays out its first page and the page its marks.
        RecyclerView pageList = (RecyclerView) pager.getChildAt(0);
        waitFor(() -> pageList.findViewHolderForAdapterPosition(0) != null);
        RecyclerView page = (RecyclerView) pageList.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> page.getChildCount() > 0);
        assertTrue(pager.getHeight() > 0 && page.getChildAt(0).getHeight() > 0);
        click(page, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return camera.getWaterMarkLayout();
    }

    /** Runs the main looper until the condition holds, letting background work finish (5 s at most). */
    static void waitFor(BooleanSupplier condition) {
        for (int wait = 0; wait < 250 && !condition.getAsBoolean(); wait++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the app's background threads are idle, then runs what they posted. */
    public static void waitForBackgroundWork() {
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        waitFor(() -> background.getActiveCount() == 0 && background.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityFuCamera open(int startFor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, startFor);
        ActivityFuCamera camera = Robolectric.buildActivity(ActivityFuCamera.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /**
     * Renders one preview frame as the GL thread does (creating the surface on the renderer's
     * first frame), lets the main thread run what the frame posted, and returns the photo that
     * appeared in the camera folder meanwhile, or null.
     */
    private File drawFrame(ActivityFuCamera camera) {
        CameraRenderer renderer = camera.getCameraRenderer();
        if (renderer != surfaceRenderer) {
            surfaceRenderer = renderer;
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 300, 400);
        }
        File dir = new File(FileUtils.getCameraDir());
        List<String> before = names(dir);
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : names(dir)) {
            if (!before.contains(name)) {
                return new File(dir, name);
            }
        }
        return null;
    }

    static List<String> names(File dir) {
        String[] names = dir.list();
        return names == null ? new ArrayList<>() : Arrays.asList(names);
    }

    /** Taps the list's item at position, scrolled into view. */
    private static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
