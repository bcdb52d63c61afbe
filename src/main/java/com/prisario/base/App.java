package com.prisario.base;

/**
 * Process-wide values of the gallery screens: the screen width in pixels, measured once by the
 * first gallery screen while measureScreenWidth is on.
 */
public class App {

    /** Whether the first gallery screen measures the screen width into {@link #screenWidth}. */
    public static boolean measureScreenWidth = true;

    /** The screen width in pixels (0 until measured). */
    public static int screenWidth;
}
