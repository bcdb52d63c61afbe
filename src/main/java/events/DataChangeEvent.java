package events;

/**
 * Posted on the EventBus when images were added, deleted or moved, so the timeline reloads and scrolls to its start.
 */
public class DataChangeEvent {
}
