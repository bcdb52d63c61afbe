package event;

import com.prisario.face.entity.StickerItem;

/**
 * Posted when the applied sticker changes; the screens that play a sticker's media (a custom video
 * background) start or stop playback from the item it carries.
 */
public class StickerEvent {

    private final StickerItem stickerItem;

    public StickerEvent(StickerItem stickerItem) {
        this.stickerItem = stickerItem;
    }

    public StickerItem getStickerItem() {
        return stickerItem;
    }
}
