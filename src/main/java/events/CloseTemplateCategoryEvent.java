package events;

/**
 * Posted when the template category sheet closes, so the poster pages refresh their download
 * marks.
 */
public class CloseTemplateCategoryEvent {
}
