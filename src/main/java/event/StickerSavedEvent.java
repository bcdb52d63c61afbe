package event;

/**
 * Posted when a cut-out was saved as a custom sticker, so the sticker history pages reload.
 */
public class StickerSavedEvent {

    public static StickerSavedEvent create() {
        return new StickerSavedEvent();
    }
}
