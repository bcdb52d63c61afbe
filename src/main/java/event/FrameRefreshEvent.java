package event;

/**
 * Posted when the frame list has changed (a frame was downloaded or removed), so the frame pages
 * reload it.
 */
public class FrameRefreshEvent {
}
