/*
 * Loads the picker's images into their views through Glide: small square thumbnails for the grid
 * and the selection strip, album covers for the drawer, and the whole image for the pager.
 */
package com.prisario.photoeditor.puzzle.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public final class PuzzleImageLoader {
	/**
	 * Edge in pixels of grid thumbnails and album covers; enough for a quarter of a phone screen.
	 */
	private static final int THUMB_SIZE = 256;

	private PuzzleImageLoader() {
	}

	public static void loadThumbnail(ImageView view, String path) {
		Glide.with(view).load(new File(path)).override(THUMB_SIZE, THUMB_SIZE).centerCrop().into(view);
	}

	public static void loadAlbumCover(ImageView view, String path) {
		if (path == null) {
			view.setImageDrawable(null);
			return;
		}
		loadThumbnail(view, path);
	}

	public static void loadFullImage(ImageView view, String path) {
		Glide.with(view).load(new File(path)).fitCenter().into(view);
	}
}
