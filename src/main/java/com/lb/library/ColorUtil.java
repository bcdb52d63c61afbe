package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Two-colour state lists for text, tints and backgrounds. Every list here follows one rule: the
 * first colour is the normal look, the second is shown while the view is selected, pressed or
 * disabled (a tab or eraser that is picked, an item that is pressed, a reset button that has
 * nothing to reset). The many names are the ones the screens call.
 */
public class ColorUtil {

    private static final int[][] STATES = new int[][]{
            new int[]{android.R.attr.state_selected},
            new int[]{android.R.attr.state_pressed},
            new int[]{-android.R.attr.state_enabled},
            new int[]{}
    };

    public static ColorStateList createColorStateList(int normalColor, int stateColor) {
        return new ColorStateList(STATES, new int[]{stateColor, stateColor, stateColor, normalColor});
    }

    public static ColorStateList createSelectedColorList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectedColorStateList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectedStateList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectColorStateList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createSelectorColorList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createStateColors(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createTabColorStateList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createTabSelectColor(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createTintList(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList adjustAlpha(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList mixColor(int normalColor, int selectedColor) {
        return createColorStateList(normalColor, selectedColor);
    }

    public static ColorStateList createEnabledColorList(int enabledColor, int disabledColor) {
        return createColorStateList(enabledColor, disabledColor);
    }

    public static ColorStateList createEnabledStateList(int enabledColor, int disabledColor) {
        return createColorStateList(enabledColor, disabledColor);
    }

    /**
     * A beauty or filter item in the theme colour: full colour when selected, dimmed otherwise.
     * Colour mode 0 (white items over the preview) dims to 60 % alpha, mode 1 (dark items on a
     * plain bar) to 54 %, the usual secondary-text alpha on a light background.
     */
    public static ColorStateList getColorStateList(int color, int colorMode) {
        int alpha = colorMode == 0 ? 153 : 138;
        int dimmed = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        return createColorStateList(dimmed, color);
    }

    /** Drawables by the same rule; a null third drawable means no separate disabled look. */
    public static Drawable createStateDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        if (disabled != null) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        }
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static Drawable createSelectDrawable(Drawable normal, Drawable selected, Drawable disabled) {
        return createStateDrawable(normal, selected, disabled);
    }
}
