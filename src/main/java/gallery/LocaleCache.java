package gallery;

import java.util.HashMap;
import java.util.Map;

/** Texts made for the current language (date titles); dropped when the language changes. */
public final class LocaleCache {

    private static final Map<String, String> CACHE = new HashMap<>();

    private LocaleCache() {
    }

    public static synchronized String get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void put(String key, String value) {
        CACHE.put(key, value);
    }

    public static synchronized void reset() {
        CACHE.clear();
    }
}
