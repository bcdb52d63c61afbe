package com.lb.library.progress;

/**
 * Maps a slider position (0 to 1) into a value range: 0.5 in [0, 1] stays 0.5, 0.5 in [0.2, 0.6]
 * gives 0.4.
 */
public class ProgressMath {

    public static float mapToRange(float min, float max, float position) {
        return min + (max - min) * position;
    }
}
