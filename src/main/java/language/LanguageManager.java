package language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import theme.ThemeManager;

/**
 * Applies a language to the whole app after the setting changed: the application's resources
 * take the locale too, so texts made outside the screen (notifications, toasts) follow it.
 */
public final class LanguageManager {

    private LanguageManager() {
    }

    /** locale null means the language the settings choose now (English or the system's). */
    public static void apply(Activity activity, Locale locale) {
        Locale target = locale != null ? locale : ThemeManager.getLocale();
        Context app = activity.getApplicationContext();
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(target);
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
        Locale.setDefault(target);
    }
}
