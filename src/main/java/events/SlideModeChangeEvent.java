package events;

/**
 * Posted on the EventBus when the timeline order (oldest or newest first) changed.
 */
public class SlideModeChangeEvent {

    public static SlideModeChangeEvent create() {
        return new SlideModeChangeEvent();
    }
}
