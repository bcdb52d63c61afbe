package com.lb.library;

/**
 * Asks the runtime to collect garbage after a screen let go of large bitmaps.
 */
public class MemoryUtils {

    public static void release() {
        System.gc();
    }
}
