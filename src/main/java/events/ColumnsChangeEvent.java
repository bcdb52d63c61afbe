package events;

/**
 * Posted on the EventBus when the number of timeline columns changed.
 */
public class ColumnsChangeEvent {
}
