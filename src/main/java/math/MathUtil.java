package math;

/** Small number helpers. */
public final class MathUtil {

    private MathUtil() {
    }

    /** value limited to [min, max]; when max is below min (a view smaller than its content), min. */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
