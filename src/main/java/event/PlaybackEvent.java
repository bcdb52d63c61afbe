package event;

/**
 * Posted when the set of downloaded or custom stickers may have changed (stickers deleted, a
 * background replaced); when changed is true the sticker lists are rebuilt.
 */
public class PlaybackEvent {

    private final boolean changed;

    public PlaybackEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
