package analytics;

/**
 * Usage statistics of the app. No analytics service is bundled, so after start() the events are
 * only counted in memory.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();
    private boolean started;
    private int eventCount;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** Called once the user accepted the privacy policy; events before are dropped. */
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void logEvent(String name) {
        if (started) {
            eventCount++;
        }
    }

    public int getEventCount() {
        return eventCount;
    }
}
