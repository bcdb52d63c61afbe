package com.prisario.base.a;

/**
 * Hears when the colour theme changes.
 */
public interface h {
    void onThemeChanged(ColorTheme theme);
}
