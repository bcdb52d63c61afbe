package event;

/**
 * Posted when the user picks a sticker image to add to the canvas. The type tells where the path
 * points (0 is a file path, as the editors pass it for a picked photo); the path is the image.
 */
public class StickerSelectedEvent {

    private final int type;
    private final String path;

    public StickerSelectedEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
