package config;

import android.opengl.Matrix;

/**
 * The matrices the screens pass when they draw or record a rendered texture: the identity for a
 * texture that is already upright and fills the target, and the centre-crop transform that fits
 * a frame into a surface of another aspect ratio.
 */
public class RenderConfig {

    /** The 4x4 identity, column-major. Callers must not change it. */
    public static final float[] DEFAULT_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };
    public static final float[] MATRIX = DEFAULT_MATRIX;
    public static final float[] DEFAULT = DEFAULT_MATRIX;

    /**
     * The texture transform that shows the middle of a frame of frameWidth x frameHeight filling a
     * surface of surfaceWidth x surfaceHeight (centre crop): the longer side of the frame, relative
     * to the surface, is scaled down around the texture centre.
     */
    public static float[] createTransformMatrix(int surfaceWidth, int surfaceHeight, int frameWidth, int frameHeight) {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        float surfaceRatio = surfaceWidth / (float) surfaceHeight;
        float frameRatio = frameWidth / (float) frameHeight;
        float scaleX = 1f;
        float scaleY = 1f;
        if (frameRatio > surfaceRatio) {
            scaleX = surfaceRatio / frameRatio;
        } else {
            scaleY = frameRatio / surfaceRatio;
        }
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f);
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f);
        return matrix;
    }
}
