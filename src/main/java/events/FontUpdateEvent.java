package events;

/**
 * Posted when the font list has been refreshed, so the font pages reload it.
 */
public class FontUpdateEvent {
}
