package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.ClickUtils;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.update.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import data.AlbumManager;
import event.MediaChangeEvent;

import hd.photo.video.selfie.camera.R;

/** The home screen: each shortcut and tile opens its screen; back leaves; the update reminder. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        FUSaveActivityTest.afterStart();
    }

    @Test
    public void shortcutsAndTilesOpenTheirScreens() throws Exception {
        UpdateManager.getInstance().setUpdateReminderHidden(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        int[] shortcuts = {R.id.camera_beauty, R.id.camera_filter, R.id.camera_stickers, R.id.camera_ar_mesh,
                R.id.camera_background, R.id.camera_gesture, R.id.camera_watermark, R.id.main_floating_action_bar};
        int[] startFor = {10, 11, 3, 4, 6, 7, 9, 0};
        for (int i = 0; i < shortcuts.length; i++) {
            Intent camera = open(main, shortcuts[i], ActivityFuCamera.class.getName()).intent;
            assertEquals(startFor[i], camera.getIntExtra(ActivityFuCamera.KEY_START_FOR, -1));
        }

        // The grid goes through the features gate; the stand-in ad shows nothing and the tile opens.
        int[] pickers = {R.id.main_item_beautify, R.id.main_item_edit, R.id.main_item_collage,
                R.id.main_item_freestyle, R.id.main_item_multi_fit, R.id.main_item_pic_sew};
        int[] types = {10, 0, 1, 2, 4, 3};
        int[] maxCounts = {1, 1, 18, 9, 9, 9};
        for (int i = 0; i < pickers.length; i++) {
            PhotoSelectParams params = open(main, pickers[i], PhotoSelectActivity.class.getName()).intent
                    .getParcelableExtra(PhotoSelectParams.EXTRA_PARAMS);
            assertEquals(types[i], params.getType());
            assertEquals(maxCounts[i], params.getMaxCount());
        }
        open(main, R.id.main_item_templates, "com.prisario.photoeditor.activity.TemplateActivity");
        open(main, R.id.main_item_video_cut, VideoSelectActivity.class.getName());
        open(main, R.id.main_item_gallery, com.prisario.gallery.activity.MainActivity.class.getName());
        assertEquals(MainActivity.REQUEST_SETTING,
                open(main, R.id.main_setting, FUSettingsActivity.class.getName()).requestCode);
    }

    /** Back goes through the exit ad; with none shown, the home screen ends. */
    @Test
    public void backLeavesThroughExitFlow() {
        UpdateManager.getInstance().setUpdateReminderHidden(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
    }

    /** At start the home screen asks the update server; a newer version offers the store page. */
    @Test
    public void updateCheckOffersStoreForNewerVersion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.update_new_version_found), message.getText().toString());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    /** The gallery thumbnail's lookup ending after the home screen is destroyed loads nothing. */
    @Test
    public void galleryThumbLookupEndingAfterDestroyIsDropped() throws Exception {
        UpdateManager.getInstance().setUpdateReminderHidden(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityFuCameraTest.waitForBackgroundWork();
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
        assertTrue(picture.createNewFile());
        ImageEntity image = new ImageEntity();
        image.setPath(picture.getAbsolutePath());
        AlbumManager.getInstance().addImages(Collections.singletonList(image), true, true);

        // The main looper is paused, so the lookup's posted result runs only after the destroy.
        controller.get().onDataChanged(new MediaChangeEvent());
        controller.destroy();
        ActivityFuCameraTest.waitForBackgroundWork();
    }

    /**
     * Taps a view once the screen's double-tap guards let it through, and returns the intent it
     * started, checking its screen. The home screen compares the wall clock (600 ms); the camera
     * opener's ClickUtils compares the system clock to the last allowed tap, which an earlier
     * test in the same process may have left ahead of this test's clock.
     */
    private static IntentForResult open(MainActivity main, int id, String screen) throws InterruptedException {
        Thread.sleep(600);
        while (!ClickUtils.canClick()) {
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no screen opened by " + main.getResources().getResourceEntryName(id), next);
        assertEquals(screen, next.intent.getComponent().getClassName());
        return next;
    }
}
