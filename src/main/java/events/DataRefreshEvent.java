package events;

/**
 * Posted on the EventBus when the timeline should reload where it is.
 */
public class DataRefreshEvent {
}
