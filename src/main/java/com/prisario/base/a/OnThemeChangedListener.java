package com.prisario.base.a;

/**
 * Hears when the colour theme changes.
 */
public interface OnThemeChangedListener {
    void onThemeChanged(ColorTheme theme);
}
