package com.prisario.photoeditor.filter.gpu;

import android.content.Context;
import android.graphics.ColorMatrix;

/**
 * The colour filters of the photo lists, by type number (the names are filter_name_0 to
 * filter_name_25): 0 keeps the original colours, each other type is a colour matrix built from a
 * saturation, a contrast around mid grey, per-channel gains and a brightness offset.
 */
public class FilterFactory {

    /** Per type: saturation, contrast, red, green and blue gain, offset (0-255). */
    private static final float[][] PARAMS = {
            null,
            {1.5f, 1.1f, 1f, 1f, 1f, 0},        // vivid
            {1f, 1f, 1.1f, 1f, 0.9f, 0},        // warm
            {1f, 1f, 0.9f, 1f, 1.1f, 0},        // cool
            {0f, 1f, 1.07f, 0.95f, 0.82f, 0},   // sepia
            {0f, 1f, 1f, 1f, 1f, 0},            // mono
            {1f, 0.8f, 1f, 1f, 1f, 25},         // fade
            {1f, 1f, 1f, 1f, 1f, 30},           // bright
            {0.9f, 0.9f, 1f, 1f, 1f, 10},       // soft
            {0.8f, 1.15f, 1.05f, 1f, 1f, 0},    // film
            {0.6f, 1f, 1.1f, 1f, 0.85f, 0},     // retro
            {1.2f, 1f, 1.1f, 1.05f, 0.9f, 0},   // summer
            {0.9f, 1f, 1.15f, 1f, 0.8f, 0},     // autumn
            {0.8f, 1f, 0.9f, 0.95f, 1.15f, 0},  // winter
            {1.1f, 1f, 1f, 1.1f, 1f, 10},       // spring
            {0.8f, 0.85f, 1f, 1f, 1.05f, 20},   // dream
            {1f, 1f, 1.15f, 0.95f, 1.05f, 0},   // rose
            {1f, 1f, 0.9f, 1.1f, 1f, 0},        // mint
            {1f, 1.05f, 1.2f, 1f, 0.8f, 0},     // sunset
            {1f, 1f, 0.85f, 1f, 1.2f, 0},       // ocean
            {0.9f, 1f, 0.9f, 1.15f, 0.9f, 0},   // forest
            {1f, 1.1f, 0.8f, 0.8f, 0.9f, 0},    // night
            {1.3f, 1.3f, 1f, 1f, 1f, 0},        // lomo
            {0.6f, 1f, 1f, 1f, 1f, 30},         // pastel
            {0.8f, 1f, 1.2f, 1.1f, 0.7f, 0},    // gold
            {0f, 1.2f, 1f, 1f, 1f, 10},         // silver
    };

    /** The colour matrix of the filter type, or null for the original colours (and unknown types). */
    public static ColorMatrix createFilter(int type, Context context) {
        if (type <= 0 || type >= PARAMS.length) {
            return null;
        }
        float[] p = PARAMS[type];
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(p[0]);
        float contrast = p[1];
        float shift = 128f * (1 - contrast) + p[5];
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast * p[2], 0, 0, 0, shift,
                0, contrast * p[3], 0, 0, shift,
                0, 0, contrast * p[4], 0, shift,
                0, 0, 0, 1, 0}));
        return matrix;
    }
}
