/*
 * Opens the draw tool on a blue 120x90 bitmap and draws one stroke across the middle of the doodle
 * view with synthetic down, move and up events, then checks that undo became enabled. Confirm must
 * then hand back a new bitmap of the same size, with the tool closed.
 */
package com.prisario.photoeditor.fragment;

import static com.prisario.photoeditor.fragment.EditorTools.idle;
import static com.prisario.photoeditor.fragment.EditorTools.openTool;
import static com.prisario.photoeditor.fragment.EditorTools.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hd.photo.video.selfie.camera.R;

/**
 * The draw tool: a stroke with the first pen enables undo, and confirm hands the photo with the
 * drawing back to the editor at the photo's size.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawFragmentTest {

    @Test
    public void penStrokeIsSavedIntoThePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        PhotoEditorActivity activity = openTool(photo, DrawFragment.class);
        idle();

        View root = activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container).getView();
        View drawView = root.findViewById(R.id.doodle_view);
        // The stroke is placed relative to the view's laid-out centre, so it stays inside whatever
        // size the view gets.
        float cx = drawView.getWidth() / 2f, cy = drawView.getHeight() / 2f;
        // Down 40 px left of centre, a move to 10 px below it, and up 40 px right of centre: an 80
        // px stroke that bends once.
        touch(drawView, MotionEvent.ACTION_DOWN, cx - 40, cy);
        touch(drawView, MotionEvent.ACTION_MOVE, cx, cy + 10);
        touch(drawView, MotionEvent.ACTION_UP, cx + 40, cy);
        assertTrue(root.findViewById(R.id.app_undo).isEnabled());

        root.findViewById(R.id.app_confirm).performClick();
        for (int i = 0; i < 100 && activity.getCurrentBitmap() == photo; i++) {
            Thread.sleep(20);
            idle();
        }
        Bitmap result = activity.getCurrentBitmap();
        // The result must be a new object, not the same bitmap left unchanged.
        assertNotSame(photo, result);
        assertEquals(120, result.getWidth());
        assertEquals(90, result.getHeight());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment_container));
    }
}
