package event;

/**
 * Posted when the template config has been refreshed, so the template lists reload it.
 */
public class TemplateUpdateEvent {
}
