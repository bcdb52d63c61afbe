/*
 * Drives the album picker for one picture written under the public Pictures folder. pickAlbumB
 * opens the picker through openMoveActivity from a host activity, replays the intent that was
 * started and clicks the row labelled B. waitForFinish then polls until that screen finishes. The
 * move test expects the file to leave album A for album B unchanged. The copy test confirms the
 * dialog and expects the original to stay and a clashing name to get a number.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisario.gallery.entity.ImageEntity;

import hd.photo.video.selfie.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MoveToAlbumActivityTest {

    private static File picture(File dir, String name, byte[] data) throws Exception {
        // The album folder may not exist yet, so it is created before the file is written.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Opens the album list for the picture, picks album "B" and returns the screen. */
    private static MoveToAlbumActivity pickAlbumB(File source, boolean copy) {
        ImageEntity image = new ImageEntity();
        image.setPath(source.getAbsolutePath());
        image.setMediaType(ImageEntity.MEDIA_TYPE_IMAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoveToAlbumActivity.openMoveActivity(host, Collections.singletonList(image), copy);
        Intent start = shadowOf(host).getNextStartedActivity();
        MoveToAlbumActivity activity = Robolectric.buildActivity(MoveToAlbumActivity.class, start).setup().get();

        // The album list is found by position, as the first child of the content frame, not by an
        // id.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ListView albums = (ListView) content.getChildAt(0);
        // Clicks every row whose item equals "B". If no row matches, nothing is clicked and the
        // file assertions fail later.
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            if ("B".equals(albums.getAdapter().getItem(i))) {
                // No row view is passed, and the row index serves as both position and id.
                albums.performItemClick(null, i, i);
            }
        }
        return activity;
    }

    private static void waitForFinish(Activity activity) throws InterruptedException {
        // Waits up to 200 rounds of 10 ms. The test takes the screen finishing as the sign that
        // the file work is done.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Moving a picture to another album leaves it only there, with its content. */
    @Test
    public void moveSendsFileToPickedAlbum() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        byte[] data = {1, 2, 3, 4};
        File source = picture(new File(pictures, "A"), "x.jpg", data);
        // An empty B folder is made so that there is an album B to pick.
        new File(pictures, "B").mkdirs();

        waitForFinish(pickAlbumB(source, false));
        File moved = new File(pictures, "B/x.jpg");
        assertTrue(moved.isFile());
        assertFalse(source.exists());
        assertArrayEquals(data, Files.readAllBytes(moved.toPath()));
    }

    /** A copy is confirmed in AddToDialog first; a name already in the album gets a number. */
    @Test
    public void copyConfirmedKeepsSourceAndExistingFile() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File source = picture(new File(pictures, "A"), "y.jpg", new byte[]{5});
        // B already holds a y.jpg with different content, so the copy cannot keep the name. The
        // old file must keep byte 6, and the copy must arrive as y_1.jpg with byte 5.
        picture(new File(pictures, "B"), "y.jpg", new byte[]{6});

        MoveToAlbumActivity activity = pickAlbumB(source, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        waitForFinish(activity);
        assertTrue(source.exists());
        assertArrayEquals(new byte[]{6}, Files.readAllBytes(new File(pictures, "B/y.jpg").toPath()));
        assertArrayEquals(new byte[]{5}, Files.readAllBytes(new File(pictures, "B/y_1.jpg").toPath()));
    }
}
