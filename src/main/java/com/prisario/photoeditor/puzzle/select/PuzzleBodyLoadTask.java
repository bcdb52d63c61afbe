/*
 * Reads the paths of the current album's images from the media store off the UI thread, newest
 * first, and hands them to the photo grid. The "all" album (no bucket id) takes every image.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

final class PuzzleBodyLoadTask extends AsyncTask<Void, Void, List<String>> {
	private final PuzzleBodyController controller;
	private final PuzzleAlbum album;

	PuzzleBodyLoadTask(PuzzleBodyController controller) {
		this.controller = controller;
		this.album = controller.mPuzzleAlbum;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> images = new ArrayList<>();
		String selection = null;
		String[] args = null;
		if (album != null && album.bucketId != null) {
			selection = MediaStore.Images.Media.BUCKET_ID + "=?";
			args = new String[]{album.bucketId};
		}
		Cursor cursor = controller.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					if (path != null) {
						images.add(path);
					}
				}
			} finally {
				cursor.close();
			}
		}
		return images;
	}

	@Override
	protected void onPostExecute(List<String> images) {
		// A later album choice may have replaced this one while the query ran.
		if (album == controller.mPuzzleAlbum) {
			controller.mAdapter.setImages(images);
		}
	}
}
