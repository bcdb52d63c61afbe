/*
 * Watches the external images table. A burst of changes (a camera saving several shots) is folded
 * into one refresh: each change removes the pending refresh task and posts it again 500 ms later.
 */
package com.prisario.photoeditor.puzzle.select;

import android.database.ContentObserver;

import com.lb.library.MainHandler;

final class MediaContentObserver extends ContentObserver {
	private final PuzzleSelectActivity activity;

	MediaContentObserver(PuzzleSelectActivity activity) {
		super(MainHandler.getInstance());
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		MainHandler.getInstance().removeTask(activity.mRefrashTask);
		MainHandler.getInstance().postDelayed(activity.mRefrashTask, 500);
	}
}
