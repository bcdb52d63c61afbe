/*
 * A FrameLayout used as a dialog's root view that forwards each configuration change to one
 * registered DialogConfigurationListener. CommenBaseDialog registers itself, so the window size is
 * recomputed after rotation.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class CommenDialogContentView extends FrameLayout {

	private DialogConfigurationListener mOnConfigurationChangeListener;

	public CommenDialogContentView(Context context) {
		super(context);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With no listener set, the change is handled by FrameLayout alone.
		if (mOnConfigurationChangeListener != null) {
			mOnConfigurationChangeListener.onConfigurationChanged(newConfig);
		}
	}

	public void setOnConfigurationChangeListener(
			DialogConfigurationListener mOnConfigurationChangeListener) {
		this.mOnConfigurationChangeListener = mOnConfigurationChangeListener;
	}

}
