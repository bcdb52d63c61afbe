package com.prisario.photoeditor.utils;

/**
 * Number helpers.
 */
public class MathUtils {

    /** Rounds half up to the given number of decimals, for example round(1.23456f, 3) = 1.235. */
    public static float round(float value, int decimals) {
        double factor = Math.pow(10, decimals);
        return (float) (Math.round(value * factor) / factor);
    }
}
