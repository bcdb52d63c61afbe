package event;

/**
 * Posted when another mosaic style is chosen, so the mosaic pages refresh their selection marks.
 */
public class MosaicChangedEvent {
}
