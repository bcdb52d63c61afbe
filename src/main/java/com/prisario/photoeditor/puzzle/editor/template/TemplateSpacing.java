/*
 * Holds one puzzle-template spacing value in dp and maps it to pixels, to a next step in a fixed
 * cycle, and to a matching icon and label resource. cycleSpacing and setSpacing are the only
 * writers, and every getter reads the same field, so the icon and label always match the latest
 * value.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;

import com.prisario.photoeditor.AppDrawables;
import com.prisario.photoeditor.AppStrings;

public final class TemplateSpacing {
    /**
     * Starts at 4, which is also the value the icon and label getters fall back to.
     */
    private int spacing = 4;

    public final int getSpacingPx(Context context) {
        // The result is truncated toward zero: at density 2.75, spacing 10 gives 27.5, which is
        // returned as 27.
        return (int) (context.getResources().getDisplayMetrics().density * spacing);
    }

    // Steps through 0 -> 4 -> 10 -> 12 -> 0
    public final void cycleSpacing() {
        if (spacing == 0) {
            spacing = 4;
        } else if (spacing == 4) {
            spacing = 10;
        } else if (spacing == 10) {
            spacing = 12;
        } else {
            // Any value outside the cycle, such as 7 from setSpacing, also lands here and resets
            // to 0.
            spacing = 0;
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final int getSpacingIconRes() {
        if (spacing == 0) {
            return AppDrawables.spacing_0;
        } else if (spacing == 10) {
            return AppDrawables.spacing_10;
        } else if (spacing == 12) {
            return AppDrawables.spacing_12;
        }
        // This covers 4 and any value other than 0, 10 and 12.
        return AppDrawables.spacing_4;
    }

    public final int getSpacingLabelRes() {
        if (spacing == 0) {
            return AppStrings.spacing_0;
        } else if (spacing == 10) {
            return AppStrings.spacing_10;
        } else if (spacing == 12) {
            return AppStrings.spacing_12;
        }
        return AppStrings.spacing_4;
    }

    public int getSpacing() {
        return spacing;
    }

}
