package com.lb.library;

/**
 * The DataCache store under the name some screens use; values put here are read through DataCache
 * and its other names.
 */
public class TempDataStore {

    public static void put(String key, Object value) {
        DataCache.put(key, value);
    }

    public static Object get(String key, boolean remove) {
        return DataCache.get(key, remove);
    }
}
