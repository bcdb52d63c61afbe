package com.lb.library;

/**
 * Reads the DataCache store: value(key, false) looks, value(key, true) takes the value out.
 */
public class TempValues {

    public static Object value(String key, boolean remove) {
        return DataCache.get(key, remove);
    }
}
