package com.prisario.base.a;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the current colour theme of the gallery screens and tells the registered screens when it
 * changes. The default theme is a white status bar and white dialogs.
 */
public final class ColorThemeManager {
    private static final ColorThemeManager INSTANCE = new ColorThemeManager();

    private final List<OnThemeChangedListener> listeners = new ArrayList<>();
    private ColorTheme theme = new ColorTheme(Color.WHITE, Color.WHITE);

    private ColorThemeManager() {
    }

    public static ColorThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The current theme.
     */
    public ColorTheme getTheme() {
        return theme;
    }

    public void addListener(OnThemeChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnThemeChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sets the theme and tells every registered screen.
     */
    public void setTheme(ColorTheme newTheme) {
        theme = newTheme;
        for (OnThemeChangedListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged(newTheme);
        }
    }
}
