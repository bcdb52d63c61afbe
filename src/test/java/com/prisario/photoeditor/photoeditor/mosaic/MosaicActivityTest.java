/*
 * Opens MosaicActivity with a 40×40 bitmap passed as bytes in the BITMAP extra. The test paints
 * one horizontal stroke across the mosaic view and expects the undo button to become enabled. Save
 * must then return code 2 with the picture bytes and finish the activity.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.model.IoUtils;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import hd.photo.video.selfie.camera.R;

/** A mosaic stroke can be undone, and saving returns the painted picture with result code 2. */
@RunWith(RobolectricTestRunner.class)
public class MosaicActivityTest {

    /**
     * Uses the same time for the down time and the event time, with no meta state. The event is
     * recycled after dispatch so it goes back to the pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void paintedStrokeIsUndoableAndSaved() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xff884422);
        Intent intent = new Intent().putExtra(PhotoEditorActivity.BITMAP, IoUtils.toBytes(source));
        MosaicActivity activity = Robolectric.buildActivity(MosaicActivity.class, intent).setup().get();
        // Runs the posts from setup so that the view has its size before its centre is taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View undo = activity.findViewById(R.id.undoButton);
        // Undo starts disabled because no stroke exists yet.
        assertFalse(undo.isEnabled());
        View mosaic = activity.findViewById(R.id.mosaicView);
        // The stroke runs from 20 px left of the centre, through the centre, to 20 px right of it.
        float cx = mosaic.getWidth() / 2f, cy = mosaic.getHeight() / 2f;
        touch(mosaic, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(mosaic, MotionEvent.ACTION_MOVE, cx, cy);
        touch(mosaic, MotionEvent.ACTION_UP, cx + 20, cy);
        assertTrue(undo.isEnabled());

        activity.findViewById(R.id.saveButton).performClick();
        // 2 is the same result code that the filter activity uses.
        assertEquals(2, Shadows.shadowOf(activity).getResultCode());
        byte[] bytes = Shadows.shadowOf(activity).getResultIntent().getByteArrayExtra(PhotoEditorActivity.BITMAP);
        assertNotNull(bytes);
        assertTrue(activity.isFinishing());
    }
}
