/*
 * Opens the gift of a tapped AppWallAnimLayout item, once the progress dialog has shown, then
 * lets the switch timer run again.
 */
package com.prisario.appwall;

import com.prisario.appwall.dialog.AppWallProgressDialog;

final class OpenGiftTask implements Runnable {
	private final ViewHolder holder;
	private final GiftEntity gift;

	OpenGiftTask(ViewHolder holder, GiftEntity gift) {
		this.holder = holder;
		this.gift = gift;
	}

	@Override
	public void run() {
		AppWallProgressDialog.dismissAll();
		AppWallManager.getInstance().openGift(gift);
		holder.owner.mScheduledTask.resume();
	}
}
