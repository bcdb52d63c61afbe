/*
 * Tests PhotoCropActivity with GlQueue playing the GL thread: it sets the surface size, then runs
 * the queued work until the photo loads. The first test drags the crop frame's top-left corner to
 * the photo's centre and saves. It expects RESULT_OK, a result Uri, and a 20×15 blue file in
 * BitmapSaveTask.savePath. The second test sends a CROP action with no output and expects
 * RESULT_CANCELED.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.model.BitmapSaveTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

import hd.photo.video.selfie.camera.R;

/** Dragging the crop frame's top-left corner to the middle saves the bottom-right quarter. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Sends one event at the given view coordinates and recycles it afterwards.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void croppedPartIsSaved() throws Exception {
        File source = folder.newFile("source.png");
        // A red photo with a blue bottom-right quarter.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The blue area covers x 20 to 39 and y 15 to 29, which is exactly the bottom-right
        // quarter of 40×30.
        for (int y = 15; y < 30; y++) {
            for (int x = 20; x < 40; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG is lossless, so the red and blue survive the round trip unchanged.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().setData(Uri.fromFile(source));
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        // The renderer is given the view's size before any queued work runs.
        GlQueue.surfaceChanged(activity.mPhotoView);
        // Waits until the activity has loaded the photo into mPhoto.
        GlQueue.runUntil(activity.mPhotoView, () -> activity.mPhoto != null);

        // Bounds of the photo in view coordinates, so the drag starts on the frame's top-left
        // corner.
        RectF bounds = activity.mPhotoView.getPhotoBounds();
        View cropView = activity.findViewById(R.id.crop_view);
        touch(cropView, MotionEvent.ACTION_DOWN, bounds.left, bounds.top);
        touch(cropView, MotionEvent.ACTION_MOVE, bounds.centerX(), bounds.centerY());
        touch(cropView, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY());

        activity.findViewById(R.id.btn_save).performClick();
        // Saving runs in the background; the loop waits until the activity finishes.
        GlQueue.runUntil(activity.mPhotoView, activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertNotNull(Shadows.shadowOf(activity).getResultIntent().getData());
        Bitmap saved = BitmapFactory.decodeFile(new File(BitmapSaveTask.savePath, activity.mSaveFileName).getPath());
        // Half of 40 by half of 30 gives 20×15.
        assertEquals(20, saved.getWidth());
        assertEquals(15, saved.getHeight());
        // The saved part is the blue quarter.
        assertTrue(Color.blue(saved.getPixel(10, 7)) > 200 && Color.red(saved.getPixel(10, 7)) < 50);
    }

    @Test
    public void cropRequestWithoutOutputClosesCanceled() throws Exception {
        File source = folder.newFile("request.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A crop request that names no output address, so there is nothing to write the result to.
        Intent intent = new Intent("com.android.camera.action.CROP").setData(Uri.fromFile(source));
        PhotoCropActivity activity = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        GlQueue.surfaceChanged(activity.mPhotoView);
        GlQueue.runUntil(activity.mPhotoView, () -> activity.mPhoto != null);

        activity.findViewById(R.id.btn_save).performClick();
        GlQueue.runUntil(activity.mPhotoView, activity::isFinishing);
        // Without an output to write to, save ends with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }
}
