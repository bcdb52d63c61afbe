package com.prisario.photoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.prisario.photoeditor.model.BitmapSaveTask;
import com.prisario.photoeditor.view.EffectsBar;
import com.prisario.photoeditor.view.PhotoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import hd.photo.video.selfie.camera.R;

/**
 * An effect from the effects bar is saved as a file of the photo's size, the detail screen
 * opens on it, and leaving that screen returns the saved photo to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void effectIsSavedAndReturned() throws Exception {
        File source = folder.newFile("source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().setData(Uri.fromFile(source));
        PhotoEditorActivity activity = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        PhotoView photoView = activity.findViewById(R.id.photo_view);
        ViewGroup progressParent = activity.findViewById(R.id.progress_parent);
        // Loaded once the spinner is gone again.
        GlQueue.runUntil(photoView, () -> progressParent.getChildCount() == 1);

        EffectsBar effectsBar = activity.findViewById(R.id.effects_bar);
        effectsBar.getChildAt(1).performClick(); // B/W
        GlQueue.runUntil(photoView, () -> true);
        assertTrue(activity.findViewById(R.id.save).isEnabled());

        ShadowActivity shadow = Shadows.shadowOf(activity);
        activity.findViewById(R.id.save).performClick();
        GlQueue.runUntil(photoView, () -> shadow.peekNextStartedActivityForResult() != null);
        File saved = new File(BitmapSaveTask.savePath, activity.mSaveFileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals(40, options.outWidth);
        assertEquals(30, options.outHeight);

        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(23, detail.requestCode);
        Uri savedUri = detail.intent.getData();
        // Back on the detail screen returns the URI as canceled, which ends editing.
        shadow.receiveResult(detail.intent, Activity.RESULT_CANCELED, new Intent().setData(savedUri));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(savedUri, result.getData());
        assertEquals(BitmapSaveTask.savePath.toLowerCase().hashCode(), result.getIntExtra("bucket_id", 0));
    }
}
