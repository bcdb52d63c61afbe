package com.lb.library.dialog;

import android.content.res.Configuration;

/**
 * Told when the dialog's root view sees a configuration change (rotation, screen size), so the
 * dialog can size its window again.
 */
public interface DialogConfigurationListener {

	void onConfigurationChanged(Configuration newConfig);
}
