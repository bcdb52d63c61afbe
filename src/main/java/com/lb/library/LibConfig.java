package com.lb.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The library's own settings. The launch flag is kept in SharedPreferences so it survives a
 * restart: a finished first start (WelcomeActivity.setLaunched) is what records that the user
 * went through the start flow and accepted its terms, and every screen checks it through
 * isPrivacyAccepted. The log switch and the log listeners live only for the process.
 */
public class LibConfig {

    /** Receives every line the library logs, so the app can forward it (e.g. to a crash log). */
    public interface LogListener {
        void onLog(String tag, String message);
    }

    private static final String PREFS_NAME = "lb_library_config";
    private static final String KEY_LAUNCHED = "launched";

    private static final LibConfig INSTANCE = new LibConfig();

    private final List<LogListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mLogEnabled;

    private LibConfig() {
    }

    public static LibConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setLaunched(boolean launched) {
        prefs().edit().putBoolean(KEY_LAUNCHED, launched).apply();
    }

    public boolean isLaunched() {
        return prefs().getBoolean(KEY_LAUNCHED, false);
    }

    /**
     * The start flow has no separate consent screen; reaching its end (setLaunched(true)) is the
     * stored answer, so a first start runs the full flow and later starts skip it.
     */
    public boolean isPrivacyAccepted() {
        return isLaunched();
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public void addListener(LogListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void dispatchLog(String tag, String message) {
        for (LogListener listener : mListeners) {
            listener.onLog(tag, message);
        }
    }
}
