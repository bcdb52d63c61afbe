/*
 * Runs the multi-fit editor end to end under Robolectric. photo() writes solid-colour PNGs into
 * the app's files folder, storage() lets saves reach external storage by path, and awaitShare()
 * pumps the main looper until the editor starts the share screen. The two tests check that saved
 * files are square and that the adjust row's reset restores its bar, and the other editor tests
 * reuse all three static helpers.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import hd.photo.video.selfie.camera.R;

/**
 * Multi-fit: each chosen photo is saved on its own square white canvas, centred.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiFitActivityTest {

    static Photo photo(String name, int width, int height, int color) throws Exception {
        // Reusing a name overwrites the earlier file, so tests that share a name get the latest
        // colour and size.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and every pixel keeps the
            // erased colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setData(file.getAbsolutePath());
        return photo;
    }

    /** Lets the saves write by file path, with room enough on the storage. */
    static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Legacy mode lets the app write into the external storage directory by plain file path.
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // Total, free and available block counts are all 100000, so free-space checks see ample
        // room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Runs the main looper until the share screen is started; returns the saved paths. */
    static List<String> awaitShare(android.app.Activity activity) throws Exception {
        // Up to 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // This is checked before idling because the save may already have started the share
            // screen; getNextStartedActivity removes the intent it returns.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                ShareParams params = next.getParcelableExtra(ShareParams.EXTRA_PARAMS);
                return params.getPaths();
            }
            Thread.sleep(20);
            // Sleeping gives any worker thread time, and idling then runs the tasks it posted to
            // the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("nothing saved");
    }

    @Test
    public void savesEachPhotoOnItsOwnCanvas() throws Exception {
        storage();
        // One 40×20 photo and one 20×40 photo, so both orientations must come out on a square
        // canvas.
        List<Photo> photos = Arrays.asList(photo("wide.png", 40, 20, Color.RED), photo("tall.png", 20, 40, Color.BLUE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiFitActivity.class)
                .putExtra(MultiFitParams.EXTRA_PARAMS, new MultiFitParams().setPhotos(photos));
        MultiFitActivity activity = Robolectric.buildActivity(MultiFitActivity.class, intent).setup().get();

        activity.findViewById(R.id.save).performClick();
        List<String> paths = awaitShare(activity);

        assertEquals(2, paths.size());
        for (String path : paths) {
            Bitmap saved = BitmapFactory.decodeFile(path);
            assertNotNull(saved);
            assertEquals(saved.getWidth(), saved.getHeight());
        }
    }

    @Test
    public void adjustResetPutsTheBarBackToTheDefault() throws Exception {
        List<Photo> photos = Arrays.asList(photo("one.png", 20, 20, Color.RED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiFitActivity.class)
                .putExtra(MultiFitParams.EXTRA_PARAMS, new MultiFitParams().setPhotos(photos));
        MultiFitActivity activity = Robolectric.buildActivity(MultiFitActivity.class, intent).setup().get();
        // The filter button shows the seek bar row, and idling runs any layout work still queued.
        activity.findViewById(R.id.filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout row = activity.findViewById(R.id.seek_bar_layout);
        // Child 1 of the row is the bar, and child 0 is clicked below as the reset control.
        SeekBar bar = (SeekBar) row.getChildAt(1);
        int defaultProgress = bar.getProgress();

        // This picks a value sure to differ from the default: a default of 50 becomes 90, and a
        // default of 90 becomes 10.
        bar.setProgress(defaultProgress == 90 ? 10 : 90);
        row.getChildAt(0).performClick();

        // The reset must restore exactly the progress that was read before the change.
        assertEquals(defaultProgress, bar.getProgress());
    }
}
