/*
 * Reloads the album list and the current album's photos after the media store changed.
 */
package com.prisario.photoeditor.puzzle.select;

final class RefreshTask implements Runnable {
	private final PuzzleSelectActivity activity;

	RefreshTask(PuzzleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mPuzzleMenuController.reloadAlbums();
		activity.mPuzzleBodyController.reloadAlbumImages();
	}
}
