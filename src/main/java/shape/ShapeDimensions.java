package shape;

/**
 * Natural width and height of a freestyle shape; only their ratio matters to the callers.
 */
public class ShapeDimensions {
    private final float width;
    private final float height;

    public ShapeDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
