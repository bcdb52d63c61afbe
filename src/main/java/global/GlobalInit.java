package global;

import theme.ThemeManager;

import java.util.Locale;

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
        android.content.res.Configuration configuration = new android.content.res.Configuration();
        configuration.setLocale(Locale.getDefault());
        ThemeManager.onAppConfigChanged(null, configuration);
    }
}
