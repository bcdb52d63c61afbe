/*
 * The filter screen's transformation: the puzzle's image transformation used with a filter only,
 * taking the loader's options as the other image loads do.
 */
package com.prisario.photoeditor.puzzle.transformation;

import android.graphics.Bitmap;

import com.prisario.photoeditor.puzzle.image.ImageTransformation;
import com.lb.library.image.ImageOptions;

public class PhotoTransformation extends ImageTransformation {

	/**
	 * The options only tell how a loader scales the result into its view; the pixels do not
	 * depend on them.
	 */
	public Bitmap apply(Bitmap source, ImageOptions options) {
		return apply(source);
	}
}
