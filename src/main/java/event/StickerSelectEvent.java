package event;

/**
 * Posted when a selected sticker needs a fixed preview ratio; the index is the preview ratio
 * index the camera stores under "resize".
 */
public class StickerSelectEvent {

    private final int index;

    public StickerSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
