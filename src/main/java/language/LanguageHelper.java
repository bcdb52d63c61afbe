package language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

import app.camera.util.AppPreferences;

/**
 * Applies the app language chosen in the settings ("use_english_key": on plain English, off the
 * device locale) to the resources of a context and of the application, so strings read
 * through either context follow the switch.
 */
public class LanguageHelper {

    /** The locale the preference asks for. */
    public static Locale getLocale() {
        return AppPreferences.getInstance().getBoolean("use_english_key", false) ? new Locale("en", "") : getDeviceLocale();
    }

    /** The locale of the device, read from the system resources. */
    @SuppressWarnings("deprecation")
    private static Locale getDeviceLocale() {
        Configuration system = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return system.getLocales().get(0);
        }
        return system.locale;
    }

    /** Applies the chosen language to the application's resources. */
    public static void applyLanguage(Context context) {
        updateContext(context.getApplicationContext(), null);
    }

    /** Tells the application that the language changed: its resources take the new locale. */
    public static void notifyChanged(Context context, Locale locale) {
        updateContext(context.getApplicationContext(), locale);
    }

    /** Sets the locale (the chosen one when null) on the context's resources. */
    @SuppressWarnings("deprecation")
    public static void updateContext(Context context, Locale locale) {
        if (locale == null) {
            locale = getLocale();
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
