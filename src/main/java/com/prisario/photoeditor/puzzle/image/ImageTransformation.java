/*
 * The edits the puzzle keeps for one photo: a rotation in quarter turns, horizontal and vertical
 * flips and a colour filter. apply makes a new bitmap from the decoded source with all of them,
 * so every reload starts again from the file and edits never pile up.
 */
package com.prisario.photoeditor.puzzle.image;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;

public class ImageTransformation {
	private int rotation;
	private boolean flipHorizontal;
	private boolean flipVertical;
	/**
	 * Colour matrix of the chosen filter, or null for the original colours.
	 */
	private ColorMatrix filter;

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public boolean isFlipHorizontal() {
		return flipHorizontal;
	}

	public void setFlipHorizontal(boolean flipHorizontal) {
		this.flipHorizontal = flipHorizontal;
	}

	public boolean isFlipVertical() {
		return flipVertical;
	}

	public void setFlipVertical(boolean flipVertical) {
		this.flipVertical = flipVertical;
	}

	public void setFilter(ColorMatrix filter) {
		this.filter = filter;
	}

	/**
	 * Returns the source turned and flipped, with the filter applied to every pixel. The source is
	 * returned as it is when there is nothing to do.
	 */
	public Bitmap apply(Bitmap source) {
		Bitmap result = source;
		if (rotation != 0 || flipHorizontal || flipVertical) {
			Matrix matrix = new Matrix();
			matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
			matrix.postRotate(rotation);
			result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		}
		if (filter != null) {
			result = applyColorMatrix(result, filter);
		}
		return result;
	}

	/**
	 * Runs the 4x5 colour matrix over each pixel: every output channel is the row's weighted sum
	 * of R, G, B, A plus its offset, clamped to 0..255.
	 */
	static Bitmap applyColorMatrix(Bitmap source, ColorMatrix colorMatrix) {
		int width = source.getWidth();
		int height = source.getHeight();
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		float[] m = colorMatrix.getArray();
		for (int i = 0; i < pixels.length; i++) {
			int c = pixels[i];
			int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
			int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
			int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
			int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
			int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
			pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static int clamp(float value) {
		return value < 0 ? 0 : value > 255 ? 255 : (int) value;
	}
}
