/*
 * Drives the photo editor under Robolectric on a real PNG written into a temporary folder. Each
 * test waits for loading with GlQueue.runUntil, applies an edit from the effects bar, clicks save,
 * and waits until the editor has started an activity for result. It then reads the saved file from
 * BitmapSaveTask.savePath under the editor's mSaveFileName. The first test checks the saved size
 * and the result handed back after the detail screen. The second feeds a blue bitmap back as the
 * filter screen's answer and checks that this bitmap, not the red source, is what gets saved.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.photoeditor.PhotoEditorFilterActivity;
import com.prisario.photoeditor.view.EffectsBar;
import com.prisario.photoeditor.view.PhotoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import hd.photo.video.selfie.camera.R;

/**
 * An effect from the effects bar is saved as a file of the photo's size, the detail screen
 * opens on it, and leaving that screen returns the saved photo to the caller. The picture the
 * filter screen returns is what is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    /**
     * Each test gets a fresh directory for its source image, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void effectIsSavedAndReturned() throws Exception {
        File source = folder.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // 40 x 30 is not square, so a swapped width and height in the saved file would fail
            // the size checks.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().setData(Uri.fromFile(source));
        // setup() runs create, start and resume so the views and the load are under way.
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        ViewGroup progressParent = activity.findViewById(R.id.progress_parent);
        // Loaded once the spinner is gone again.
        GlQueue.runUntil(photoView, () -> progressParent.getChildCount() == 1);

        EffectsBar effectsBar = activity.findViewById(R.id.effects_bar);
        // The index depends on the order of the effects bar's children.
        effectsBar.getChildAt(1).performClick(); // B/W
        // The condition already holds, so this only gives the photo view one turn to take up the
        // effect before save is checked.
        GlQueue.runUntil(photoView, () -> true);
        // Save is enabled once an effect has been applied.
        assertTrue(activity.findViewById(R.id.save).isEnabled());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        activity.findViewById(R.id.save).performClick();
        // peekNextStartedActivityForResult leaves the intent in place, so
        // getNextStartedActivityForResult below still finds it.
        GlQueue.runUntil(photoView, () -> shadow.peekNextStartedActivityForResult() != null);
        File saved = new File(BitmapSaveTask.savePath, activity.mSaveFileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded: decodeFile fills outWidth and outHeight without building a
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        // The saved file keeps the source photo's 40 x 30 size.
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);

        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The result below is delivered for this same intent through receiveResult.
        assertEquals(23, detail.requestCode);
        Uri savedUri = detail.intent.getData();
        // Back on the detail screen returns the URI as canceled, which ends editing.
        shadow.receiveResult(detail.intent, Activity.RESULT_CANCELED, new Intent().setData(savedUri));
        // Even though the detail screen answered RESULT_CANCELED, the editor finishes with
        // RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(savedUri, result.getData());
        // The expected bucket id is worked out here the same way, as the hash of the lower-cased
        // save path. If the extra is missing, getIntExtra returns 0.
        assertEquals(BitmapSaveTask.savePath.toLowerCase().hashCode(), result.getIntExtra("bucket_id", 0));
    }

    @Test
    public void filterScreenResultIsSaved() throws Exception {
        File source = folder.newFile("red.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The source is all red, so a red saved pixel would show that the returned picture was
        // ignored.
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The controller is kept so the test can move the editor through pause, stop, restart and
        // resume.
        ActivityController<PhotoEditorActivity> controller =
                Robolectric.buildActivity(PhotoEditorActivity.class, new Intent().setData(Uri.fromFile(source))).setup();
        PhotoEditorActivity activity = controller.get();
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        ViewGroup progressParent = activity.findViewById(R.id.progress_parent);
        GlQueue.runUntil(photoView, () -> progressParent.getChildCount() == 1);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        ((EffectsBar) activity.findViewById(R.id.effects_bar)).getChildAt(12).performClick(); // Filter
        GlQueue.runUntil(photoView, () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult filter = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoEditorFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        // The filter screen answers with its picture, and the editor comes back to the front.
        Bitmap blue = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // The editor is stopped before the result arrives and restarted after it, the way a screen
        // returns to the front.
        controller.pause().stop();
        // Result code 2 with the blue bitmap's bytes under PhotoEditorActivity.BITMAP acts as the
        // filter screen's answer.
        shadow.receiveResult(filter.intent, 2, new Intent().putExtra(PhotoEditorActivity.BITMAP, IoUtils.toBytes(blue)));
        controller.restart().resume();
        // Waits for the reload of the returned picture to finish.
        GlQueue.runUntil(photoView, () -> progressParent.getChildCount() == 1);
        // Lets delayed main-looper work from the reload run before save is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        activity.findViewById(R.id.save).performClick();
        GlQueue.runUntil(photoView, () -> shadow.peekNextStartedActivityForResult() != null);
        Bitmap saved = BitmapFactory.decodeFile(new File(BitmapSaveTask.savePath, activity.mSaveFileName).getPath());
        // (20, 15) is the centre of the 40 x 30 picture.
        int pixel = saved.getPixel(20, 15);
        // Thresholds are used rather than exact equality, and the pixel's hex value is shown if
        // the check fails.
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }
}
