/*
 * Drives the mosaic tool inside the editor activity under Robolectric. It opens the tool on a
 * solid 120x90 photo, picks a pattern from the first page, draws one horizontal stroke through the
 * centre of the drawing view and taps save. Undo must start disabled and become enabled after the
 * stroke. The saved bitmap must be a new object at the photo's own size, and the tool's fragment
 * must be gone.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static com.prisario.photoeditor.fragment.EditorTools.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/**
 * The mosaic tool of the editor: a pattern picked in its pages becomes the brush, a stroke enables
 * undo, and saving hands the painted photo back to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class MosaicFragmentTest {

    @Test
    public void patternStrokeIsUndoableAndSavedIntoThePhoto() {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // Every pixel gets the same opaque colour, so the photo is not transparent when the stroke
        // is painted over it.
        photo.eraseColor(0xff336699);
        PhotoEditorActivity activity = openTool(photo, MosaicFragment.class);
        idle();

        MosaicFragment fragment = (MosaicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container);
        View undo = fragment.getView().findViewById(R.id.btnUndo);
        // No stroke exists yet, so undo has nothing to take back.
        assertFalse(undo.isEnabled());
        // A pattern picked in the first page reaches the tool.
        ViewGroup pages = (ViewGroup) ((ViewGroup) fragment.getView().findViewById(R.id.viewPager)).getChildAt(0);
        ((ViewGroup) pages.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // getChildAt(2) is the third child currently laid out, which is adapter position 2 only
        // while the list sits unscrolled at its start.
        assertEquals(2, fragment.getCurrentMosaicEntity().getPosition());
        View doodle = ((ViewGroup) fragment.getView().findViewById(R.id.doodleContainer)).getChildAt(0);
        // The drawing area keeps a height beside the tool's controls.
        assertTrue(doodle.getHeight() > 0);
        // The stroke runs from 60 px left of the centre to 60 px right of it, so a drawing view
        // narrower than 120 px would get touches outside its bounds.
        float cx = doodle.getWidth() / 2f, cy = doodle.getHeight() / 2f;
        touch(doodle, MotionEvent.ACTION_DOWN, cx - 60, cy);
        touch(doodle, MotionEvent.ACTION_MOVE, cx, cy);
        touch(doodle, MotionEvent.ACTION_UP, cx + 60, cy);
        assertTrue(undo.isEnabled());

        // No polling follows, so one idle of the main looper must be enough for the save to reach
        // the editor.
        fragment.getView().findViewById(R.id.btnSave).performClick();
        idle();
        Bitmap result = activity.getCurrentBitmap();
        assertNotSame(photo, result);
        assertEquals(120, result.getWidth());
        assertEquals(90, result.getHeight());
        // Saving also closes the tool, leaving the editor's container empty.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }
}
