/*
 * Checks that the photo picker returns a tapped photo. A provider registered under the MediaStore
 * authority answers each query with one row whose path points at a real file. The activity is
 * launched for one photo, and the test waits for the grid to fill, lays it out, taps the photo
 * cell and reads the finished activity's result.
 */
package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picking one photo for an editor: the picker lists the device photos from MediaStore, and a tap
 * on a photo returns it as the result "key_selected_photo".
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectActivityTest {

    /** MediaStore stand-in holding one picture. */
    public static class OnePhotoProvider extends ContentProvider {
        /**
         * Static so the test can set the file path before Robolectric creates the provider, and it
         * must be set before the first query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow whatever projection the caller asks for. The row below has eight
            // values, and MatrixCursor.addRow throws IllegalArgumentException if the projection
            // has a different number of columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{7, path, 1000L, 1L, 42, "Camera", 4, 3});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type and write operations give empty answers: null or zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void tappingAPhotoReturnsIt() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The bytes do not form a valid image; only the file's existence and path matter to
            // the assertions.
            out.write(new byte[]{1, 2, 3});
        }
        OnePhotoProvider.path = picture.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY routes the activity's MediaStore queries to
        // OnePhotoProvider.
        Robolectric.setupContentProvider(OnePhotoProvider.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectActivity.class)
                .putExtra(PhotoSelectParams.EXTRA_PARAMS, new PhotoSelectParams().setMaxCount(1)
                        .setSelectType(6).setSelectListener(new PhotoSelectListener()));
        // setup() drives the activity through create, start and resume and makes it visible.
        ActivityController<PhotoSelectActivity> controller = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup();
        PhotoSelectActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(hd.photo.video.selfie.camera.R.id.rvPhoto);
        // The photos load on a worker thread and reach the grid through the main thread.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() < 2; i++) {
            // At most 100 rounds of 20 ms, and the loop ends once the adapter holds both the
            // placeholder and the photo.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out makes the RecyclerView bind holders; without that,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);

        // Position 0 is the placeholder cell; the photo follows it.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(activity.isFinishing());
        // The picker's result must be RESULT_OK, with a Photo under key_selected_photo whose data
        // is the file written above.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Photo photo = shadowOf(activity).getResultIntent().getParcelableExtra("key_selected_photo");
        assertEquals(picture.getAbsolutePath(), photo.getData());
    }
}
