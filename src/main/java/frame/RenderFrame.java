package frame;

/**
 * The input frame the renderer is about to process (camera preview texture, photo or video
 * frame), handed to the screens before rendering: its texture and size, and whether it comes
 * from the camera preview.
 */
public class RenderFrame {

    private final int textureId;
    private final int width;
    private final int height;

    public RenderFrame(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
