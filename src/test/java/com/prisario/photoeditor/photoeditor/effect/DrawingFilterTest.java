/*
 * Checks DrawingFilter's two stroke stacks through the DrawingListener callbacks, which the fields
 * record. Adding strokes grows the undo side, undo moves the newest stroke to redo and returns
 * what remains, redo moves it back, and clearRedo empties the redo side.
 */
package com.prisario.photoeditor.photoeditor.effect;

import static org.junit.Assert.assertEquals;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The doodle effect's undo and redo move strokes between its stacks and report both sizes. */
@RunWith(RobolectricTestRunner.class)
public class DrawingFilterTest {

    /**
     * -1 means the listener has not reported a size yet.
     */
    private int undoSize = -1;
    private int redoSize = -1;

    @Test
    public void undoAndRedoMoveTheNewestStroke() {
        DrawingFilter filter = new DrawingFilter();
        filter.setListener(new DrawingListener() {
            @Override
            public void onUndoSizeChanged(int size) {
                undoSize = size;
            }

            @Override
            public void onRedoSizeChanged(int size) {
                redoSize = size;
            }
        });
        Path path = new Path();
        path.lineTo(0.5f, 0.5f);
        // The same Path is added twice, and each add counts as a separate stroke.
        filter.addStroke(path, 0xffff0000, 4f, false);
        filter.addStroke(path, 0xff00ff00, 8f, true);
        assertEquals(2, undoSize);

        // undo() returns the strokes still on the undo side, here only the first one.
        assertEquals(1, filter.undo().size());
        assertEquals(1, undoSize);
        assertEquals(1, redoSize);

        filter.redo();
        assertEquals(2, undoSize);
        assertEquals(0, redoSize);

        filter.undo();
        filter.clearRedo();
        assertEquals(1, undoSize);
        assertEquals(0, redoSize);
    }
}
