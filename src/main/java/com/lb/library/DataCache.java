package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next inside the process, for data too large or not
 * parcelable for an Intent (bitmaps, sticker lists). get with remove takes the value out, so it is
 * not kept alive after the next screen has it.
 */
public class DataCache {

    private static final Map<String, Object> DATA = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    public static synchronized Object get(String key, boolean remove) {
        return remove ? DATA.remove(key) : DATA.get(key);
    }
}
