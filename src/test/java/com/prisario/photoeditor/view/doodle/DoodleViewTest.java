/*
 * Tests the doodle view on a 400 x 300 bitmap laid out at 200 x 150, driving it with drags of
 * three touch events each. The listeners wired in setUp record every finished stroke, each saved
 * bitmap with its callback, and the latest undo and redo counts. The tests read these fields
 * rather than the view's state.
 */
package com.prisario.photoeditor.view.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import doodle.DoodleContext;
import doodle.DoodleItem;

/** Strokes on the doodle view: the undo and redo lists, the eraser, and the saved picture. */
@RunWith(RobolectricTestRunner.class)
public class DoodleViewTest {

    private final List<DoodleItem> strokes = new ArrayList<>();
    private final List<Bitmap> saved = new ArrayList<>();
    /**
     * Slot 0 holds the last reported undo count and slot 1 the redo count.
     */
    private final int[] stack = new int[2];
    /**
     * This is the callback handed to onSaved; the save test runs it before saving again.
     */
    private Runnable saveCallback;
    private DoodleView view;

    @Before
    public void setUp() {
        view = new DoodleView(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888),
                true, new DoodleEditListener() {
            @Override
            public void onReady(DoodleContext context) {
                // This size is what the eraser test later expects its stroke to carry.
                context.setSize(12);
            }

            @Override
            public void onSaved(DoodleContext context, Bitmap bitmap, Runnable callback) {
                saved.add(bitmap);
                saveCallback = callback;
            }
        }, null);
        // The touch detector turns dispatched touch events into strokes and passes each finished
        // one to strokes.
        view.setDefaultTouchDetector(new DoodleTouchDetector(view.getContext(), new DoodleOnTouchGestureListener(view, strokes::add)));
        view.setOnStackChangedListener((undoCount, redoCount) -> {
            stack[0] = undoCount;
            stack[1] = redoCount;
        });
        // Shown at half the photo's size.
        view.measure(0, 0);
        // The view is laid out at half the bitmap in each direction, so one view pixel covers two
        // photo pixels.
        view.layout(0, 0, 200, 150);
    }

    private void drag(float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // All three events sit at y = 70, spaced 20 ms apart, with the move halfway between fromX
        // and toX.
        MotionEvent[] events = {
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 70, 0),
                MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 70, 0),
                MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, toX, 70, 0)};
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
            // Each obtained event is recycled once it has been dispatched.
            event.recycle();
        }
    }

    @Test
    public void strokesAreUndoneAndANewStrokeDropsTheRedoList() {
        drag(20, 120);
        drag(40, 160);
        // Two strokes give an undo count of 2.
        assertEquals(2, stack[0]);
        view.undo();
        // Undo moves one stroke across, leaving the counts at 1 and 1.
        assertEquals(1, stack[0]);
        assertEquals(1, stack[1]);
        view.redo();
        // Redo brings the counts to 2 and 0, and undo brings them back to 1 and 1.
        view.undo();
        drag(10, 90);
        assertEquals(2, stack[0]);
        // The new stroke brings the undo count to 2 and empties the redo list.
        assertEquals(0, stack[1]);
    }

    @Test
    public void eraserStrokeKeepsThePenAndSizeItWasDrawnWith() {
        view.setPen(DoodlePen.ERASER);
        drag(20, 120);
        view.setPen(DoodlePen.BRUSH);
        // The pen and size are changed after the stroke, and that stroke must not pick them up.
        view.setSize(40);
        assertSame(DoodlePen.ERASER, strokes.get(0).getPen());
        // The size set when the view was ready, in the photo's pixels.
        assertEquals(12f, strokes.get(0).getSize(), 0f);
        // One dp on the screen is two pixels of a photo shown at half size.
        assertEquals(2f * view.getResources().getDisplayMetrics().density, view.getUnitSize(), 1e-4f);
    }

    @Test
    public void saveRendersAtThePhotoSizeOnceUntilTheCallbackRuns() {
        drag(20, 120);
        view.save();
        view.save();
        // The second save is ignored while the first still waits for its callback.
        assertEquals(1, saved.size());
        // The saved picture is rendered at the bitmap's 400 x 300, not the 200 x 150 layout.
        assertEquals(400, saved.get(0).getWidth());
        assertEquals(300, saved.get(0).getHeight());
        saveCallback.run();
        view.save();
        // Once the callback has run, save renders again.
        assertEquals(2, saved.size());
    }
}
