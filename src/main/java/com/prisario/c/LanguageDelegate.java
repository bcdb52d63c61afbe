package com.prisario.c;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import language.LanguageHelper;

/**
 * Keeps a gallery screen in the app language the settings chose: applied when the screen is
 * created and again when it comes back to the front (the choice may have changed meanwhile), and
 * written into a configuration that replaces the system's.
 */
public final class LanguageDelegate {

    private LanguageDelegate() {
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        LanguageHelper.updateContext(activity, null);
    }

    public static void fillConfiguration(Activity activity, Configuration configuration) {
        configuration.setTo(activity.getResources().getConfiguration());
        configuration.setLocale(LanguageHelper.getLocale());
    }

    public static void onResume(Activity activity) {
        LanguageHelper.updateContext(activity, null);
    }

    /** The screen is gone; the language lives in the preferences, so nothing is held for it. */
    public static void onDestroy(Activity activity) {
    }
}
