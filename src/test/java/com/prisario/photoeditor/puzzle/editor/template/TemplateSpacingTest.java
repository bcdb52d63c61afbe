/*
 * Drives TemplateSpacing's cycle from its starting value through each step, and then from a value
 * outside the cycle.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The puzzle's spacing button steps 4, 10, 12, 0 and back to 4; an odd value restarts at 0. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSpacingTest {

    @Test
    public void spacingCyclesThroughItsSteps() {
        TemplateSpacing spacing = new TemplateSpacing();
        // The first cycle yields 10, so the spacing starts at 4.
        int[] expected = {10, 12, 0, 4};
        for (int value : expected) {
            spacing.cycleSpacing();
            assertEquals(value, spacing.getSpacing());
        }
        // 7 is not one of the steps, so the next cycle goes to 0.
        spacing.setSpacing(7);
        spacing.cycleSpacing();
        assertEquals(0, spacing.getSpacing());
    }
}
