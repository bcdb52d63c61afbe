/*
 * Creates rectangular GradientDrawables: a solid fill with one corner radius or with per-corner
 * radii, a linear gradient whose direction comes from an integer code, and a radial gradient. Each
 * call returns a new drawable, so changing one does not affect another.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class GradientUtils
{
    public static Drawable createRoundedRect(int fillColor, float cornerRadius)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    /**
     * radii follows GradientDrawable.setCornerRadii: eight values, an x and a y radius for each
     * corner, starting at top-left and going clockwise.
     */
    public static Drawable createRoundedRectRadii(int fillColor, float[] radii)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    public static Drawable createLinearGradient(int[] colors, int orientation)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(getOrientation(orientation));
        return gradientDrawable;
    }

    /**
     * Codes 0 to 3 are the diagonals, 4 and 5 are horizontal, and 6 is top to bottom. Any other
     * value, including 7 or a negative number, gives bottom to top.
     */
    public static GradientDrawable.Orientation getOrientation(int type)
    {
        if (type == 0)
        {
            return GradientDrawable.Orientation.TL_BR;
        } else if (type == 1)
        {
            return GradientDrawable.Orientation.TR_BL;
        } else if (type == 2)
        {
            return GradientDrawable.Orientation.BL_TR;
        } else if (type == 3)
        {
            return GradientDrawable.Orientation.BR_TL;
        } else if (type == 4)
        {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        } else if (type == 5)
        {
            return GradientDrawable.Orientation.RIGHT_LEFT;
        } else if (type == 6)
        {
            return GradientDrawable.Orientation.TOP_BOTTOM;
        } else
        {
            return GradientDrawable.Orientation.BOTTOM_TOP;
        }
    }

    /**
     * The centre sits at half the width on the bottom edge (0.5, 1), and radius is in pixels.
     */
    public static Drawable createRadialGradient(int[] colors, float radius)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientCenter(0.5f, 1);
        gradientDrawable.setGradientRadius(radius);
        return gradientDrawable;
    }
}
