/*
 * One doodle stroke of DrawingFilter: its path in unit coordinates (0..1 across the photo), colour,
 * width, and whether it erases.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.Path;

final class Stroke {
	final int color;
	final Path path;
	final float width;
	final boolean erase;

	Stroke(int color, Path path, float width, boolean erase) {
		this.color = color;
		this.path = new Path(path);
		this.width = width;
		this.erase = erase;
	}
}
