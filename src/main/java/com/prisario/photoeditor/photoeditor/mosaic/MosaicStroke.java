/*
 * One recorded brush path, with its width and whether it erased.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import android.graphics.Path;

public final class MosaicStroke {
    public Path path;
    public boolean eraser;
    public int brushWidth;
}
