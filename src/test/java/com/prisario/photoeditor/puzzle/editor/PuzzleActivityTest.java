/*
 * Runs PuzzleActivity with two 60×40 PNGs written into a temporary folder and an output folder
 * passed as KEY_SAVE_DIR. One test saves from the square template board. The other switches to the
 * free tab and waits for the stickers and the skin before saving. saveAndWait taps save and polls
 * for the share Intent, and assertSavedAtSize checks the single file's name, its path in the
 * Intent and its size against the view. saveDir is set by startWithTwoPhotos and read by the
 * assertion helper.
 */
package com.prisario.photoeditor.puzzle.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.Ids;
import com.prisario.photoeditor.puzzle.editor.free.FreeStickerView;
import com.prisario.photoeditor.puzzle.select.SelectImage;
import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Making a puzzle: the template editor lays two photos on a square board, the free editor scatters
 * them over a skin; save writes what is shown as IMG_*.png into the given folder at its on-screen
 * size, then opens the share screen on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PuzzleActivityTest.ScannerShadow.class)
public class PuzzleActivityTest {

    /** The device's media scanner: it reports every file as scanned. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        /**
         * Completes each path at once on the calling thread with a null Uri, so the save can go on
         * to the share screen.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : paths) {
                listener.onScanCompleted(path, null);
            }
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by startWithTwoPhotos before each test; assertSavedAtSize expects exactly one file in
     * it.
     */
    private File saveDir;

    @Test
    public void saveWritesTheBoardAndOpensShare() throws Exception {
        PuzzleActivity activity = startWithTwoPhotos();
        View board = activity.findViewById(hd.photo.video.selfie.camera.R.id.template_table);
        // A positive width shows that setup laid the board out; the next check requires it to be
        // square.
        assertTrue(board.getWidth() > 0);
        assertEquals(board.getWidth(), board.getHeight());

        Intent share = saveAndWait(activity);

        assertEquals(PuzzleShareActivity.class.getName(), share.getComponent().getClassName());
        assertSavedAtSize(share, board);
    }

    @Test
    public void freeModePlacesThePhotosOnTheSkinAndSavesIt() throws Exception {
        PuzzleActivity activity = startWithTwoPhotos();
        activity.findViewById(Ids.puzzle_tab_free).performClick();
        FreeStickerView stickers = null;
        // The photos and the skin load on worker threads and arrive through the main thread.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            stickers = findStickerView(activity.getWindow().getDecorView());
            // Stops when the view exists, the skin is set as its background, and the second
            // sticker's matrix has left identity, which means it was placed. After 100 rounds of
            // 20 ms the assertions run on whatever was found.
            if (stickers != null && stickers.getBackground() != null
                    && !stickers.getStickers().get(1).getMatrix().isIdentity()) {
                break;
            }
        }
        // The second of two photos sits in the right half, turned as free_2.xml says.
        assertEquals(2, stickers.getStickerCount());
        assertTrue(stickers.getStickers().get(1).getMappedCenterPoint().x > stickers.getWidth() / 2f);
        // 5 degrees, with 0.5 degrees of tolerance.
        assertEquals(5f, stickers.getStickers().get(1).getCurrentAngle(), 0.5f);
        assertNotNull(stickers.getBackground());

        assertSavedAtSize(saveAndWait(activity), stickers);
    }

    private PuzzleActivity startWithTwoPhotos() throws Exception {
        ArrayList<SelectImage> images = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            File file = folder.newFile(name);
            // A blank 60×40 image, written with ImageIO so that the file is a real PNG on disk.
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            images.add(new SelectImage(file.getAbsolutePath()));
        }
        saveDir = folder.newFolder("out");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PuzzleActivity.class)
                .putParcelableArrayListExtra(PuzzleActivity.KEY_IMGAGES, images)
                .putExtra(PuzzleActivity.KEY_SAVE_DIR, saveDir.getAbsolutePath() + "/");
        return Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
    }

    /** Taps save and returns the share screen's Intent once the file is written. */
    private Intent saveAndWait(PuzzleActivity activity) throws Exception {
        activity.findViewById(Ids.puzzle_save).performClick();
        Intent share = null;
        for (int i = 0; i < 200 && share == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Returns null until the activity starts the share screen, so the loop runs until
            // then, for at most 200 rounds of 20 ms.
            share = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(share);
        return share;
    }

    private void assertSavedAtSize(Intent share, View view) {
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        // The name is IMG_ followed by 8 digits, an underscore, 6 digits and .png.
        assertTrue(saved[0].getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        // The share screen gets the saved file through the "path" extra.
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("path"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height into options, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getAbsolutePath(), options);
        assertEquals(view.getWidth(), options.outWidth);
        assertEquals(view.getHeight(), options.outHeight);
    }

    /**
     * Depth-first search of the view tree that returns the first FreeStickerView it finds, or
     * null.
     */
    private static FreeStickerView findStickerView(View view) {
        if (view instanceof FreeStickerView) {
            return (FreeStickerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FreeStickerView found = findStickerView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
