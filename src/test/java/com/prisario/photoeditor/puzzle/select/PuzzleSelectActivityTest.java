/*
 * Registers a content provider under MediaStore.AUTHORITY that returns two photo paths. The test
 * opens PuzzleSelectActivity and waits until the grid holds both photos. It taps the second photo,
 * then the first, and then start. The started Intent must name PuzzleActivity and carry both
 * images in tap order.
 */
package com.prisario.photoeditor.puzzle.select;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.AppIds;
import com.prisario.photoeditor.activity.PhotoSelectActivityTest;
import com.prisario.photoeditor.puzzle.editor.PuzzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * Picking photos for a puzzle: the picker lists the MediaStore photos, two taps put them in the
 * selection strip and the start button opens the puzzle editor with both, in tap order.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleSelectActivityTest {

    /** MediaStore stand-in holding two pictures of one bucket. */
    public static class TwoPhotoProvider extends PhotoSelectActivityTest.OnePhotoProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the paths before
         * registering it.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns follow the requested projection, so any query gets matching
            // columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // DATA gets the path, BUCKET_ID gets "42", and any other column gets "Camera",
                    // so both photos fall in one bucket.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? path
                            : MediaStore.Images.Media.BUCKET_ID.equals(projection[i]) ? "42" : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void twoTappedPhotosOpenThePuzzleEditor() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The files are never created; only their paths are listed.
        TwoPhotoProvider.paths = new String[]{new File(dir, "a.png").getAbsolutePath(), new File(dir, "b.png").getAbsolutePath()};
        // Routes the activity's MediaStore queries to TwoPhotoProvider.
        Robolectric.setupContentProvider(TwoPhotoProvider.class, MediaStore.AUTHORITY);

        PuzzleSelectActivity activity = Robolectric.buildActivity(PuzzleSelectActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(AppIds.body_recycler);
        // The album loads on a worker thread and reaches the grid through the main thread.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Lays the grid out so that the holders at positions 0 and 1 exist.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is tapped before position 0, so the selection order is the reverse of the
        // grid order.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(AppIds.select_start).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
        ArrayList<SelectImage> images = started.getParcelableArrayListExtra(PuzzleActivity.KEY_IMGAGES);
        assertEquals(2, images.size());
        // The first tapped photo comes first in the extra.
        assertEquals(TwoPhotoProvider.paths[1], images.get(0).path);
        assertEquals(TwoPhotoProvider.paths[0], images.get(1).path);
        assertEquals(1, images.get(1).position);
    }
}
