/*
 * Robolectric tests that open the crop screen on a blank 400x300 PNG written to a temporary
 * folder, drive its buttons and check the outcome. Before acting, each test sleeps and idles the
 * main looper in rounds, which gives the screen time to load the picture. The tests check three
 * outcomes: the result code and returned crop file after OK, the toast shown for an oversized
 * width, and the crop rectangle after a rotation.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.prisario.camera.view.crop.CropImageView;

import hd.photo.video.selfie.camera.R;

/** Crop: the picture handed in is cropped and written to a new file, whose path comes back. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /**
     * Each test gets a fresh directory that is removed afterwards, so the fixed name picture.png
     * never clashes between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the crop screen on a 400x300 picture, as its callers hand one in. */
    private CropActivity open() throws Exception {
        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The pixels do not matter, only the 400x300 size. PNG ignores the quality argument of
            // 100.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra(CropActivity.CROP_PATH, picture.getAbsolutePath());
        // setup() runs create, start and resume, so the views can be found and clicked right away.
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void okWritesCropAndReturnsItsPath() throws Exception {
        CropActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // This runs at most 100 rounds of 50 ms, about 5 s, and stops once the activity finishes.
        // OK is pressed in round 20, about 1 s in, after the picture has had time to load. The
        // rounds after that wait for the crop to be saved.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (i == 20) {
                activity.findViewById(R.id.ok_btn).performClick();
            }
        }

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File crop = new File(shadow.getResultIntent().getStringExtra(CropActivity.CROP_PATH));
        // The prefix and the non-zero length together show the file was actually written and not
        // just named.
        assertTrue(crop.getName().startsWith("Crop"));
        assertTrue(crop.length() > 0);
    }

    /** A typed width larger than the picture is refused with the allowed range. */
    @Test
    public void tooWideSizeIsRefusedWithItsRange() throws Exception {
        CropActivity activity = open();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Tapping the width field opens the input box. 5000 is far beyond the picture's 400 px
        // width.
        activity.findViewById(R.id.layout_width).performClick();
        ((EditText) activity.findViewById(R.id.input_et)).setText("5000");
        activity.findViewById(R.id.input_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CropImageView crop = activity.findViewById(R.id.crop_image_view);
        // The expected range reads "min*max". The minimum comes from the view, and the maximum is
        // read from the activity's private imageWidth by reflection.
        assertEquals(activity.getString(R.string.photoeditor_crop_set_width_failed,
                crop.getMinCropResultWidth() + "*" + ReflectionHelpers.getField(activity, "imageWidth")),
                ShadowToast.getTextOfLatestToast());
    }

    /** Turned a quarter, the 400x300 picture stands 400 high, so a typed height of 350 is taken. */
    @Test
    public void turnedPictureTakesTypedHeight() throws Exception {
        CropActivity activity = open();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Without this turn the height limit would be 300, and 350 would be refused.
        activity.findViewById(R.id.r_rotate_btn).performClick();
        activity.findViewById(R.id.layout_height).performClick();
        ((EditText) activity.findViewById(R.id.input_et)).setText("350");
        activity.findViewById(R.id.input_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        CropImageView crop = activity.findViewById(R.id.crop_image_view);
        assertEquals(350, crop.getCropRect().height());
    }
}
