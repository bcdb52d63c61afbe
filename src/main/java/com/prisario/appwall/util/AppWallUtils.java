/*
 * When a gift counts as new: not installed, not yet opened, and of a level below 5.
 */
package com.prisario.appwall.util;

import com.prisario.appwall.GiftEntity;

public final class AppWallUtils {

	private AppWallUtils() {
	}

	public static boolean isNewGift(GiftEntity gift) {
		return !gift.isInstalled() && !gift.isClicked() && gift.getLevel() < 5;
	}

	public static boolean shouldShowNewTag(GiftEntity gift) {
		return !gift.isInstalled() && !gift.isClicked() && gift.getNewTagLevel() < 5;
	}
}
