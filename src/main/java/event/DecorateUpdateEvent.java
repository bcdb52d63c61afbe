package event;

/**
 * Posted when the decoration (sticker shop) config has been refreshed, so the shop page reloads it.
 */
public class DecorateUpdateEvent {
}
