package adjust;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The tone curve lookup: each channel's curve, then the rgb curve. */
public class CurveGpuFilterTest {

    @Test
    public void channelCurveIsFollowedByRgbCurve() {
        CurveGpuFilter filter = new CurveGpuFilter();
        assertEquals(128, filter.getLookupTable()[128 * 4] & 0xFF);

        // Red inverted, then every channel halved.
        float[] red = filter.getRedCurve();
        float[] rgb = filter.getRgbCurve();
        for (int i = 0; i < 256; i++) {
            red[i] = 1f - i / 255f;
            rgb[i] = i / 255f / 2f;
        }
        filter.update();

        byte[] table = filter.getLookupTable();
        assertEquals(128, table[0] & 0xFF);      // red 0 -> 255 -> 128
        assertEquals(0, table[255 * 4] & 0xFF);  // red 255 -> 0 -> 0
        assertEquals(64, table[128 * 4 + 1] & 0xFF); // green 128 -> 128 -> 64
        assertEquals(255, table[3] & 0xFF);
    }
}
