package event;

/**
 * Posted after a sticker was added to the editing canvas, so the sticker pages can update what
 * they show as recently used.
 */
public class StickerAddedEvent {
}
