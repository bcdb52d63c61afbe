package frame;

/**
 * A frame the renderer has drawn into a GL texture, handed to the screens after each render so
 * they can record, capture or save it.
 */
public class TextureFrame {

    /** The GL texture of the frame and its size in pixels. */
    public static class TextureInfo {

        private final int textureId;
        private final int width;
        private final int height;

        public TextureInfo(int textureId, int width, int height) {
            this.textureId = textureId;
            this.width = width;
            this.height = height;
        }

        public int getTextureId() {
            return textureId;
        }

        public int getId() {
            return textureId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final TextureInfo textureInfo;

    public TextureFrame(TextureInfo textureInfo) {
        this.textureInfo = textureInfo;
    }

    public TextureInfo getTextureInfo() {
        return textureInfo;
    }
}
