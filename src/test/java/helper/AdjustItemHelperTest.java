/*
 * Checks how AdjustItemHelper maps seek bar progress 0..100 onto a two-sided and a one-sided
 * adjustment, and how it labels that progress.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import adjustment.ColorTempAdjustItem;
import adjustment.HueAdjustItem;

/** The adjust seek bar: a two-sided adjustment starts in the middle and reads -100..100. */
public class AdjustItemHelperTest {

    @Test
    public void twoSidedAdjustmentIsCentred() {
        ColorTempAdjustItem warmth = new ColorTempAdjustItem();
        assertTrue(AdjustItemHelper.isDoubleOri(warmth));
        assertEquals(50, AdjustItemHelper.getProgress(warmth));
        assertFalse(AdjustItemHelper.isChanged(warmth));

        AdjustItemHelper.setProgress(warmth, 75);

        // Two-sided: (75 - 50) / 50 = 0.5, and the label is 75 * 2 - 100 = 50.
        assertEquals(0.5f, warmth.getCurrentValue(), 1e-6f);
        assertTrue(AdjustItemHelper.isChanged(warmth));
        assertEquals("50", AdjustItemHelper.formatProgress(75, true));
    }

    @Test
    public void oneSidedAdjustmentRunsFromZero() {
        HueAdjustItem hue = new HueAdjustItem();
        assertFalse(AdjustItemHelper.isDoubleOri(hue));

        AdjustItemHelper.setProgress(hue, 50);

        // One-sided: progress 50 gives 180, half of a range from 0 to 360, and the label is the
        // progress itself.
        assertEquals(180f, hue.getCurrentValue(), 1e-3f);
        assertEquals("50", AdjustItemHelper.formatProgress(50, false));
    }
}
