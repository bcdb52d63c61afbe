/*
 * A Runnable that calls playVideoAnd$ on the GalleryActivity it was given.
 */
package com.android.camera.activity;

final class PlayVideoRunnable implements Runnable {
	final GalleryActivity activity;
	PlayVideoRunnable(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.playVideoAnd$();
	}
}
