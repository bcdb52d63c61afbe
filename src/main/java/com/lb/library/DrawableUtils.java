package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Plain backgrounds built in code: press selectors for dialog buttons and rounded panels.
 */
public class DrawableUtils {

    /** normalColor normally, pressedColor while pressed or selected (a button's touch feedback). */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressedColor));
        drawable.addState(new int[]{}, new ColorDrawable(normalColor));
        return drawable;
    }

    public static Drawable createStateDrawable(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor);
    }

    /** A filled rectangle with all four corners rounded by radius pixels. */
    public static Drawable createRoundRectDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable createRoundedDrawable(float radius, int color) {
        return createRoundRectDrawable(radius, color);
    }

    public static Drawable createRoundedBackground(float radius, int color) {
        return createRoundRectDrawable(radius, color);
    }
}
