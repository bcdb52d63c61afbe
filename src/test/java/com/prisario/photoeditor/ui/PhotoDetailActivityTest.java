/*
 * Checks the photo detail screen under Robolectric. The first test writes a real 8 x 8 PNG into a
 * temporary folder, opens the screen on its file URI, and then follows share and delete through
 * the started intent and the confirmation dialog. The second test opens the screen on a content
 * URI and expects the delete to fail with a toast. Share is checked before delete because the
 * delete finishes the activity.
 */
package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import hd.photo.video.selfie.camera.R;

/** A saved photo is shared as an image stream, and deleting it removes the file and closes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    /**
     * Each test gets a fresh directory that is removed afterwards, so the photo file does not
     * outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void shareSendsThePhotoAndDeleteRemovesIt() throws Exception {
        File file = folder.newFile("IMG_1.png");
        FileOutputStream out = new FileOutputStream(file);
        // The file holds a real PNG so that the screen has an image to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // The stream is closed before the activity starts, so the bytes are on disk when the
        // screen reads them.
        out.close();
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent().setData(uri);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.detail_share).performClick();
        // getNextStartedActivity removes and returns the intent that the share click started.
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The shared stream must be the same URI the screen was opened with.
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.detail_delete).performClick();
        // This is the confirmation dialog that the delete click showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_delete_confirm).performClick();
        assertFalse(file.exists());
        assertTrue(activity.isFinishing());
        // The screen closes without an OK result.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void deleteOfAPhotoWithNoFilePathSaysItFailed() {
        // A content address the media store has no file path for.
        Intent intent = new Intent().setData(Uri.parse("content://media/external/images/media/4711"));
        // No file is created here, so the delete has nothing to remove.
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.detail_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete_confirm).performClick();
        // The toast text is compared with the string resource, so the check holds in any locale.
        assertEquals(activity.getString(R.string.delete_failed), ShadowToast.getTextOfLatestToast());
        // After a failed delete the screen stays open.
        assertFalse(activity.isFinishing());
    }
}
