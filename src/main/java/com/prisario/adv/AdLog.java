/*
 * Debug log of the ad layer.
 */
package com.prisario.adv;

import android.util.Log;

public final class AdLog {

	private AdLog() {
	}

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
