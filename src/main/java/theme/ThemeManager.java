package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the language setting ("English" or the system language) to every screen: contexts are
 * wrapped with the chosen locale, and a screen created under another locale is recreated when it
 * comes back to the front.
 */
public final class ThemeManager {

    /** Answers whether the app is set to English. */
    public interface EnglishChecker {
        boolean isEnglish();
    }

    private static EnglishChecker englishChecker;
    private static Locale systemLocale = Locale.getDefault();
    private static final Map<Activity, Locale> createdLocales = new WeakHashMap<>();

    private ThemeManager() {
    }

    public static void setEnglishChecker(EnglishChecker checker) {
        englishChecker = checker;
    }

    /** The locale the screens use now. */
    public static Locale getLocale() {
        if (englishChecker != null && englishChecker.isEnglish()) {
            return Locale.ENGLISH;
        }
        return systemLocale;
    }

    /** A context like base but showing the texts in the chosen locale. */
    public static Context wrapContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(getLocale());
        return base.createConfigurationContext(configuration);
    }

    /** The configuration an activity gets, with the chosen locale put back in. */
    public static Configuration updateConfiguration(Context context, Configuration newConfig) {
        Configuration configuration = new Configuration(newConfig);
        configuration.setLocale(getLocale());
        return configuration;
    }

    /** Remembers the system language when the device's changes, so "system" follows it. */
    public static void onAppConfigChanged(Context context, Configuration newConfig) {
        setSystemLocale(newConfig.locale);
    }

    public static void setSystemLocale(Locale locale) {
        if (locale != null) {
            systemLocale = locale;
        }
    }

    public static void onActivityPreCreate(Activity activity, Bundle savedInstanceState) {
        createdLocales.put(activity, getLocale());
    }

    /** Recreates a screen whose texts were made in another locale than the one chosen now. */
    public static void onActivityResume(Activity activity) {
        Locale created = createdLocales.get(activity);
        if (created != null && !created.equals(getLocale())) {
            createdLocales.put(activity, getLocale());
            activity.recreate();
        }
    }

    public static void onActivityDestroy(Activity activity) {
        createdLocales.remove(activity);
    }
}
