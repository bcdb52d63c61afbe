package events;

/**
 * Posted on the EventBus when the screen configuration changed, so views sized from it are laid out again.
 */
public class ConfigChangeEvent {
}
