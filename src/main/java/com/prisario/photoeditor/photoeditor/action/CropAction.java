/*
 * Crop tool state of the old editor: whether the crop tool is open, and the crop rectangle it
 * starts with.
 */
package com.prisario.photoeditor.photoeditor.action;

import android.graphics.RectF;

public class CropAction {
    /**
     * True while the crop tool is open; cleared when the editor restarts on a saved image.
     */
    public static boolean isCrop;

    /**
     * The starting crop rectangle in unit coordinates (0..1 of the photo), centred and covering
     * the fraction scale of each side: 1 covers the whole photo, 0.5 its middle quarter.
     */
    public static RectF getDefaultRect(float scale) {
        float margin = (1f - scale) / 2f;
        return new RectF(margin, margin, 1f - margin, 1f - margin);
    }
}
