package com.prisario.photoeditor.puzzle.editor.template;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The template editor's three arrangements: a near-square grid with the remainder in the last
 * row, one column, one row.
 */
@RunWith(RobolectricTestRunner.class)
public class PuzzleTemplateControllerTest {

    @Test
    public void arrangementsCutThePhotosIntoRows() {
        assertArrayEquals(new int[]{3, 2}, PuzzleTemplateController.getRows(5, 0));
        assertArrayEquals(new int[]{2, 2}, PuzzleTemplateController.getRows(4, 0));
        assertArrayEquals(new int[]{1, 1, 1}, PuzzleTemplateController.getRows(3, 1));
        assertArrayEquals(new int[]{3}, PuzzleTemplateController.getRows(3, 2));
    }
}
