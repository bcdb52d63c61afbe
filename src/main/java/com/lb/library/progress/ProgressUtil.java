package com.lb.library.progress;

/**
 * Where a value lies in its range, as a progress from 0 to 1 (the inverse of
 * ProgressMath.mapToRange): 0.4 in [0.2, 0.6] gives 0.5. Values outside the range are clamped, and
 * an empty range gives 0.
 */
public class ProgressUtil {

    public static float toProgress(float value, float min, float max) {
        if (max == min) {
            return 0f;
        }
        float progress = (value - min) / (max - min);
        return Math.max(0f, Math.min(1f, progress));
    }
}
