package com.prisario.photoeditor.utils;

/**
 * Scale and rotation of touch gestures. Angles are in degrees, positive clockwise on screen (y
 * grows downwards).
 */
public class GeometryUtil {

    /** Scale that takes point 1 to point 2 as seen from the centre. */
    public static float getScale(float centerX, float centerY, float x1, float y1, float x2, float y2) {
        return distance(centerX, centerY, x2, y2) / distance(centerX, centerY, x1, y1);
    }

    /** Rotation that takes point 1 to point 2 around the centre. */
    public static float getRotation(float centerX, float centerY, float x1, float y1, float x2, float y2) {
        return angle(centerX, centerY, x2, y2) - angle(centerX, centerY, x1, y1);
    }

    /** Scale from the old finger pair (a, b) to the new one (c, d). */
    public static float getTwoPointScale(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        return distance(cx, cy, dx, dy) / distance(ax, ay, bx, by);
    }

    public static float calculateScale(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        return getTwoPointScale(ax, ay, bx, by, cx, cy, dx, dy);
    }

    /** Rotation from the old finger pair (a, b) to the new one (c, d). */
    public static float getTwoPointRotation(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        return angle(cx, cy, dx, dy) - angle(ax, ay, bx, by);
    }

    public static float getRotateAngle(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        return getTwoPointRotation(ax, ay, bx, by, cx, cy, dx, dy);
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
