package events;

/**
 * Posted on the EventBus when the timeline switched between day and month groups.
 */
public class DateViewChangeEvent {
}
