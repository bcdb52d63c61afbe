package global;

import java.util.Locale;

import theme.ThemeManager;

/** Process-wide state set once at start: the system language the language setting falls back to. */
public final class GlobalInit {

    private static boolean initialized;

    private GlobalInit() {
    }

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ThemeManager.setSystemLocale(Locale.getDefault());
    }
}
