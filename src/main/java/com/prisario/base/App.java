package com.prisario.base;

/**
 * Process-wide values of the gallery screens, under the minified names the gallery base activity
 * uses: a is the screen width in pixels, measured once by the first gallery screen when c is on.
 */
public class App {

    /** Whether the first gallery screen measures the screen width into {@link #a}. */
    public static boolean c = true;

    /** The screen width in pixels (0 until measured). */
    public static int a;
}
