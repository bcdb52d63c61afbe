package numeric;

/**
 * Compares float settings with a small tolerance, so rounding noise from slider and preset
 * arithmetic does not count as a difference.
 */
public class FloatCompare {

    /** Far below the 0.01 step of a 0..100 slider, far above float rounding noise of values near 1. */
    private static final float EPSILON = 1e-4f;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean notEqual(float a, float b) {
        return !isEqual(a, b);
    }
}
