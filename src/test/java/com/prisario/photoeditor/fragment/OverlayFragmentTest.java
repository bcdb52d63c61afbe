/*
 * Exercises the overlay tool of the editor under Robolectric. Opening the tool starts the photo
 * picker for a result. The helper answers it with a 40x40 PNG written to the cache and waits until
 * the sticker view holds one sticker. One test fades that sticker with the opacity slider and
 * checks that the saved photo keeps its 120x90 size. The other applies an eraser stroke, reopens
 * the cutout, undoes, backs out and checks that the stroke is still there.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.seekbar.CustomSeekBar;
import com.prisario.photoeditor.view.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import hd.photo.video.selfie.camera.R;

/**
 * The overlay tool: a second photo picked in the picker is laid over the photo, faded, and saved
 * onto the photo at the photo's size.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayFragmentTest {

    @Test
    public void pickedPhotoIsFadedOverThePhotoAndSaved() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        PhotoEditorActivity activity = openTool(photo, OverlayFragment.class);
        View root = layOverAPickedPhoto(activity);
        StickerView stickerView = root.findViewById(R.id.stickerView);
        // The fade slider is there once the photo is laid over.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutOpacity).getVisibility());
        ((CustomSeekBar) root.findViewById(R.id.seekBarOpacity)).setProgress(50);
        // A slider value of 50 gives alpha 127, which is 50 percent of 255 (127.5) with the
        // fraction dropped.
        assertEquals(127, stickerView.getStickers().get(0).getAlpha());

        root.findViewById(R.id.save).performClick();
        // Waits up to 100 rounds of 20 ms, about two seconds, draining the main looper each round.
        // The loop stops as soon as the editor holds a different bitmap object.
        for (int i = 0; i < 100 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap result = activity.getCurrentBitmap();
        assertNotSame(photo, result);
        // The result keeps the base photo's size, not the 40x40 size of the overlay.
        assertEquals(120, result.getWidth());
        assertEquals(90, result.getHeight());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }

    /** Backing out of a cutout after an undo brings back the stroke the undo took away. */
    @Test
    public void backAfterUndoKeepsTheAppliedCutout() throws Exception {
        PhotoEditorActivity activity = openTool(Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888), OverlayFragment.class);
        View root = layOverAPickedPhoto(activity);
        StickerView stickerView = root.findViewById(R.id.stickerView);

        // One eraser stroke, kept with save.
        root.findViewById(R.id.cutout).performClick();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, so these
        // three events drag from (10,10) to (30,30) in the sticker view's coordinates.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 20, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 30, 0));
        root.findViewById(R.id.save).performClick();
        // Opened again, the stroke undone, then back.
        root.findViewById(R.id.cutout).performClick();
        root.findViewById(R.id.btn_eraser_undo).performClick();
        root.findViewById(R.id.back).performClick();

        // The strokes field is read by reflection from the current bitmap sticker. A count of one
        // means backing out restored the stroke the undo removed; zero would mean the undo stuck.
        List<?> strokes = ReflectionHelpers.getField(stickerView.getCurrentBitmapSticker(), "strokes");
        assertEquals(1, strokes.size());
    }

    /** The tool asks the picker for the second photo; the picker hands it back and it is laid over. */
    private static View layOverAPickedPhoto(PhotoEditorActivity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // This is the request the tool made when it opened. It is null if the tool never started
        // the picker, and the next line would then throw.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "overlay.png");
        // ImageIO, from the desktop JVM that Robolectric runs on, writes a real 40x40 PNG file
        // that the tool can decode from its path.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        Photo picked = new Photo();
        picked.setData(file.getPath());
        // The activity receives RESULT_OK with the picked Photo under key_selected_photo, as the
        // picker would return it.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("key_selected_photo", picked));
        idle();

        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        StickerView stickerView = root.findViewById(R.id.stickerView);
        // Waits up to 250 rounds of 20 ms, about five seconds, draining the main looper each round
        // until the sticker view holds the laid-over photo.
        for (int i = 0; i < 250 && stickerView.getStickerCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, stickerView.getStickerCount());
        return root;
    }
}
