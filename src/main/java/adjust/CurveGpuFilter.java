package adjust;

/**
 * The tone curve adjustment: one curve for all channels (rgb) and one per channel, each 256
 * output levels from 0 to 1 for the input levels 0..255; the identity keeps the photo as it is.
 * The curve editor writes the arrays in place and then calls {@link #update()}, which rebuilds
 * the lookup table the renderer samples: per channel, the channel curve followed by the rgb curve.
 */
public class CurveGpuFilter extends AdjustItem {

    private static final int LEVELS = 256;

    private final float[] rgbCurve = identity();
    private final float[] redCurve = identity();
    private final float[] greenCurve = identity();
    private final float[] blueCurve = identity();
    /** 256 RGBA entries, as a 256x1 lookup texture. */
    private final byte[] lookupTable = new byte[LEVELS * 4];

    public CurveGpuFilter() {
        super("curve", 0);
        update();
    }

    private static float[] identity() {
        float[] curve = new float[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            curve[i] = i / (float) (LEVELS - 1);
        }
        return curve;
    }

    public float[] getRgbCurve() {
        return rgbCurve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    public byte[] getLookupTable() {
        return lookupTable;
    }

    /** Rebuilds the lookup table from the four curves. */
    public void update() {
        for (int i = 0; i < LEVELS; i++) {
            lookupTable[i * 4] = (byte) apply(redCurve, i);
            lookupTable[i * 4 + 1] = (byte) apply(greenCurve, i);
            lookupTable[i * 4 + 2] = (byte) apply(blueCurve, i);
            lookupTable[i * 4 + 3] = (byte) 255;
        }
    }

    /** The level the channel curve and then the rgb curve give for an input level, 0..255. */
    private int apply(float[] channelCurve, int level) {
        int afterChannel = toLevel(channelCurve[level]);
        return toLevel(rgbCurve[afterChannel]);
    }

    private static int toLevel(float value) {
        return Math.max(0, Math.min(LEVELS - 1, Math.round(value * (LEVELS - 1))));
    }
}
