/*
 * Reads the image albums from the media store off the UI thread: one pass over all images, newest
 * first, grouped by bucket. The first image met in a bucket is its cover. The "all" album leads
 * the list with the newest image overall as cover and the total count.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PuzzleMenuLoadTask extends AsyncTask<Void, Void, List<PuzzleAlbum>> {
	private final PuzzleMenuController controller;

	PuzzleMenuLoadTask(PuzzleMenuController controller) {
		this.controller = controller;
	}

	@Override
	protected List<PuzzleAlbum> doInBackground(Void... params) {
		PuzzleAlbum all = PuzzleAlbum.getAllAlbum(controller.mActivity);
		Map<String, PuzzleAlbum> buckets = new LinkedHashMap<>();
		String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA};
		Cursor cursor = controller.mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(0);
					String path = cursor.getString(2);
					if (path == null) {
						continue;
					}
					PuzzleAlbum album = buckets.get(bucketId);
					if (album == null) {
						album = new PuzzleAlbum(bucketId, cursor.getString(1));
						album.coverPath = path;
						buckets.put(bucketId, album);
					}
					album.count++;
					if (all.coverPath == null) {
						all.coverPath = path;
					}
					all.count++;
				}
			} finally {
				cursor.close();
			}
		}
		List<PuzzleAlbum> albums = new ArrayList<>();
		albums.add(all);
		albums.addAll(buckets.values());
		return albums;
	}

	@Override
	protected void onPostExecute(List<PuzzleAlbum> albums) {
		controller.mAdapter.setAlbums(albums);
	}
}
