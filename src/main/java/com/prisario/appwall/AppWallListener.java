/*
 * Hears which gifts the user opens from the app wall; this default one writes them to the ad log.
 */
package com.prisario.appwall;

import com.prisario.adv.AdLog;

public class AppWallListener {

	public void onGiftOpened(GiftEntity gift) {
		AdLog.log("AppWall", "gift opened:" + gift.getPackageName());
	}
}
