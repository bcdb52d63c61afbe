package event;

/** Posted when photos or videos were added or removed; the home screen reloads its thumbnail. */
public class MediaChangeEvent {
}
