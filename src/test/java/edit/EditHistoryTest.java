/*
 * Builds edit histories from one another and checks that each step leaves the history it came from
 * unchanged.
 */
package edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import adjust.AdjustItem;

/** Edits return new histories: turns wrap at 360, flips toggle, layers count only real filters. */
public class EditHistoryTest {

    @Test
    public void editsMakeNewHistories() {
        EditHistory start = new EditHistory(null);
        assertEquals(0, start.getItemCount());

        // Rotation 90 + 270 + 0 = 360 wraps to 0. The horizontal flip is toggled twice, so it ends
        // off, and the vertical flip once, so it ends on.
        EditHistory turned = start.transform(null, 90, false, false)
                .transform(null, 270, true, false)
                .transform(null, 0, true, true);
        assertEquals(0, turned.getRotation());
        assertFalse(turned.isFlipHorizontal());
        assertTrue(turned.isFlipVertical());
        assertEquals(0, start.getRotation());

        AdjustItem filter = new AdjustItem("warm", 3);
        // The same AdjustItem instance is kept and given intensity 40, while turned still counts
        // no items.
        EditHistory filtered = turned.withItem(null, filter, 40);
        assertSame(filter, filtered.getSecondaryItem());
        assertEquals(40, filter.getIntensity());
        assertEquals(1, filtered.getItemCount());
        assertEquals(0, turned.getItemCount());
    }
}
