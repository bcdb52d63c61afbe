/*
 * The timer task of the switching app-wall views: selects the next gift and shows it. In an
 * AppWallLayout the views are rebound; in an AppWallAnimLayout the hidden item is bound and
 * flipped in.
 */
package com.prisario.appwall;

final class SwitchTask implements Runnable {
	private final AppWallLayout layout;
	private final AppWallAnimLayout animLayout;

	SwitchTask(AppWallLayout layout) {
		this.layout = layout;
		this.animLayout = null;
	}

	SwitchTask(AppWallAnimLayout animLayout) {
		this.layout = null;
		this.animLayout = animLayout;
	}

	@Override
	public void run() {
		if (layout != null) {
			layout.mSwitchFinder.updateSelection(layout.mSwitchModel.getGifts());
			layout.bindItems(layout.mSwitchFinder.getSelected());
		} else {
			animLayout.mSwitchFinder.updateSelection(animLayout.mSwitchModel.getGifts());
			animLayout.getNextHolder().bindItems(animLayout.mSwitchFinder.getSelected());
			animLayout.showNext();
		}
	}
}
