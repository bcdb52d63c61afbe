/*
 * Rebinds the shown item of an AppWallAnimLayout after the gift list changed, keeping the shown
 * gift while it is still in the list.
 */
package com.prisario.appwall;

final class ReloadTask implements Runnable {
	private final AppWallAnimLayout owner;

	ReloadTask(AppWallAnimLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.mScheduledTask.isEnabled()) {
			owner.mSwitchFinder.refreshSelection(owner.mSwitchModel.getGifts());
			owner.getCurrentHolder().bindItems(owner.mSwitchFinder.getSelected());
		}
	}
}
