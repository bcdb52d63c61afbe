package event;

/**
 * Posted when the downloadable resource (background) config has been refreshed, so the screens
 * that list those resources reload them.
 */
public class ResourceUpdateEvent {
}
