package com.lb.library;

import android.os.SystemClock;

/**
 * Debounces taps: a click is allowed only when at least 500 ms have passed since the last allowed
 * one, so a double tap opens one screen or dialog. All three names answer "may this click run".
 */
public class ClickUtils {

    private static final long INTERVAL = 500;

    private static long sLastClickTime;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        // Only a click from the last 500 ms blocks; a time ahead of now is from a clock that has
        // started again since.
        if (now >= sLastClickTime && now - sLastClickTime < INTERVAL && sLastClickTime != 0) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean isFastClick() {
        return canClick();
    }

    public static boolean isClickAllowed() {
        return canClick();
    }
}
