/*
 * The app's entry to the app wall: sets up AppWallManager with the default settings and the
 * listener that hears opened gifts.
 */
package com.prisario.appwall;

import android.content.Context;

public final class AppWall {
	private static final AppWall INSTANCE = new AppWall();

	private AppWall() {
	}

	public static AppWall getInstance() {
		return INSTANCE;
	}

	public void init(Context context, AppWallListener listener) {
		AppWallManager manager = AppWallManager.getInstance();
		if (!manager.isInitialized()) {
			manager.init(context, new AppWallConfig());
		}
		manager.setAppWallListener(listener);
	}
}
