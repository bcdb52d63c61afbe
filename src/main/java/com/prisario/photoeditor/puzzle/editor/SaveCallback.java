/*
 * Links a background save to the activity. At the start it disables the save button and shows
 * progress; at the end it restores both and, given a path, shows it and opens the share screen.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.widget.Toast;

import com.prisario.photoeditor.puzzle.share.PuzzleShareActivity;

final class SaveCallback implements PuzzleSaveListener {
	final PuzzleActivity activity;

	SaveCallback(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.setSaveBtnEnabled(false);
		activity.getPuzzleProgressController().show();
	}

	@Override
	public final void onFinish(String imagePath) {
		activity.setSaveBtnEnabled(true);
		activity.getPuzzleProgressController().dismiss();
		// With a null path, only the button and the progress display are restored.
		if (imagePath != null) {
			// An error while showing the toast or opening the share screen is printed and
			// otherwise ignored.
			try {
				Toast.makeText(activity, imagePath, Toast.LENGTH_SHORT).show();
				PuzzleShareActivity.open(activity, imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
