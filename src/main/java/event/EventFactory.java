package event;

/**
 * Posted when the media store content changed (photos or videos added or removed), so the views
 * that show the latest image or the albums reload. The type says what changed (0: items added).
 */
public class EventFactory {

    private final int type;

    private EventFactory(int type) {
        this.type = type;
    }

    public static EventFactory create(int type) {
        return new EventFactory(type);
    }

    public int getType() {
        return type;
    }
}
