package gallery;

import android.os.SystemClock;

/**
 * Drops taps that come too fast after the last one, so a double tap does not run an action twice.
 */
public final class QuickClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick;

    private QuickClickUtil() {
    }

    /**
     * True when the last accepted tap was less than 500 ms ago; otherwise this tap is accepted.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
