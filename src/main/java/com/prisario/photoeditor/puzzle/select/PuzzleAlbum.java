/*
 * One album of the picker's drawer: a MediaStore bucket (or every image, for the "all" album) with
 * its display name, the newest image as cover and the number of images in it.
 */
package com.prisario.photoeditor.puzzle.select;

import android.content.Context;

import hd.photo.video.selfie.camera.R;

public final class PuzzleAlbum {
	/**
	 * MediaStore bucket id, or null for the album that holds every image.
	 */
	final String bucketId;
	private final String name;
	String coverPath;
	int count;

	PuzzleAlbum(String bucketId, String name) {
		this.bucketId = bucketId;
		this.name = name;
	}

	/**
	 * The album shown first: every image on the device, newest first.
	 */
	public static PuzzleAlbum getAllAlbum(Context context) {
		return new PuzzleAlbum(null, context.getString(R.string.puzzle_all_photos));
	}

	public String getName() {
		return name;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public int getCount() {
		return count;
	}
}
