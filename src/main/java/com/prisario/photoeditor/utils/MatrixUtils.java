package com.prisario.photoeditor.utils;

import android.graphics.Matrix;

/**
 * Reads the parts of a 2D matrix made of scale, rotation and translation.
 */
public class MatrixUtils {

    private static final float[] VALUES = new float[9];

    private static synchronized float value(Matrix matrix, int index) {
        matrix.getValues(VALUES);
        return VALUES[index];
    }

    /** Uniform scale factor (length of the transformed x axis). */
    public static float getScale(Matrix matrix) {
        return (float) Math.hypot(value(matrix, Matrix.MSCALE_X), value(matrix, Matrix.MSKEW_Y));
    }

    /** Rotation in degrees, positive clockwise on screen. */
    public static float getRotation(Matrix matrix) {
        return (float) Math.toDegrees(Math.atan2(value(matrix, Matrix.MSKEW_Y), value(matrix, Matrix.MSCALE_X)));
    }

    public static float getTranslateX(Matrix matrix) {
        return value(matrix, Matrix.MTRANS_X);
    }

    public static float getTranslateY(Matrix matrix) {
        return value(matrix, Matrix.MTRANS_Y);
    }

    /** Writes the inverse into out; false (out unchanged) when the matrix cannot be inverted. */
    public static boolean invertMatrix(Matrix matrix, Matrix out) {
        return matrix.invert(out);
    }

    public static boolean invert(Matrix matrix, Matrix out) {
        return matrix.invert(out);
    }

    /** Maps the points in place and returns the same array. */
    public static float[] mapPoints(Matrix matrix, float[] points) {
        matrix.mapPoints(points);
        return points;
    }
}
