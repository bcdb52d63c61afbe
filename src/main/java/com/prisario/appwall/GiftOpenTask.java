/*
 * Opens the gift AppWallLayout selected when it was tapped, once the progress dialog has shown,
 * then lets the switch timer run again.
 */
package com.prisario.appwall;

import com.prisario.appwall.dialog.AppWallProgressDialog;

final class GiftOpenTask implements Runnable {
	private final AppWallLayout owner;
	private final GiftEntity gift;

	GiftOpenTask(AppWallLayout owner, GiftEntity gift) {
		this.owner = owner;
		this.gift = gift;
	}

	@Override
	public void run() {
		AppWallProgressDialog.dismissAll();
		AppWallManager.getInstance().openGift(gift);
		owner.mScheduledTask.resume();
	}
}
