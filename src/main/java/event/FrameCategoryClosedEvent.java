package event;

/**
 * Posted when the frame category sheet closes, so the frame list can refresh what was downloaded
 * while the sheet was open.
 */
public class FrameCategoryClosedEvent {
}
