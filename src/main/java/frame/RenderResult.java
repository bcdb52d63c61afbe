package frame;

import config.RenderConfig;

/**
 * What a render produced besides the texture: the texture transform (4x4, column-major) that
 * maps the output texture upright, used when the frame is recorded.
 */
public class RenderResult {

    private final float[] matrix;

    public RenderResult(float[] matrix) {
        this.matrix = matrix == null ? RenderConfig.DEFAULT_MATRIX.clone() : matrix;
    }

    public float[] getMatrix() {
        return matrix;
    }
}
