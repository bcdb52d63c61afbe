package events;

/** Posted when photos or videos were added or removed; views showing the latest one reload. */
public class MediaChangedEvent {
}
