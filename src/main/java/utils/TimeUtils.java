package utils;

import java.util.Locale;

/**
 * Formats media durations for the small duration badges: "m:ss" under an hour, "h:mm:ss" from
 * one hour on.
 */
public class TimeUtils {

    public static String format(long durationMs) {
        long totalSeconds = Math.max(0L, durationMs) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds / 60L) % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
