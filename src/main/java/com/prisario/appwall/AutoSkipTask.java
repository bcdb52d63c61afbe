/*
 * Opens the top gift for GiftActivity when auto-skip is on, unless the activity has gone.
 */
package com.prisario.appwall;

final class AutoSkipTask implements Runnable {
	private final GiftActivity activity;
	private final GiftEntity gift;

	AutoSkipTask(GiftActivity activity, GiftEntity gift) {
		this.activity = activity;
		this.gift = gift;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			AppWallManager.getInstance().openGift(gift);
		}
	}
}
