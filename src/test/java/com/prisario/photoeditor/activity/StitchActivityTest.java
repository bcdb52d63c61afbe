/*
 * Feeds two solid 40×20 photos to the stitch editor, lets them load, saves, and checks the size of
 * the first saved file. The photo files, the storage setup and the wait for the share screen all
 * come from MultiFitActivityTest.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.StitchParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Stitch: the photos are joined one under the other, each as wide as the picture, and saved 720
 * px wide.
 */
@RunWith(RobolectricTestRunner.class)
public class StitchActivityTest {

    @Test
    public void savesThePhotosOneUnderTheOther() throws Exception {
        MultiFitActivityTest.storage();
        List<Photo> photos = Arrays.asList(MultiFitActivityTest.photo("top.png", 40, 20, Color.RED),
                MultiFitActivityTest.photo("bottom.png", 40, 20, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StitchActivity.class)
                .putExtra(StitchParams.EXTRA_PARAMS, new StitchParams().setPhotos(photos));
        StitchActivity activity = Robolectric.buildActivity(StitchActivity.class, intent).setup().get();
        // Lets the photos load into the view.
        for (int i = 0; i < 50; i++) {
            // A fixed 50 rounds of 20 ms, about one second, with no early exit.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.save).performClick();
        // Returns the saved paths, and only the first one is checked.
        List<String> paths = MultiFitActivityTest.awaitShare(activity);

        // Two 2:1 photos at full width make a square.
        Bitmap saved = BitmapFactory.decodeFile(paths.get(0));
        assertEquals(720, saved.getWidth());
        // Each 40×20 photo scaled to 720 wide is 360 tall, 720 in all. With int arguments this
        // call resolves to the double overload with delta 2, so any height from 718 to 722 passes.
        assertEquals(720, saved.getHeight(), 2);
    }
}
