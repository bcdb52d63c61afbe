/*
 * The spinner shown while a tapped gift opens. dismissAll closes every one still showing.
 */
package com.prisario.appwall.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppWallProgressDialog {
	private static final List<ProgressDialog> SHOWING = new ArrayList<>();

	private AppWallProgressDialog() {
	}

	public static void showProgress(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.show();
		SHOWING.add(dialog);
	}

	public static void dismissAll() {
		for (ProgressDialog dialog : SHOWING) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		SHOWING.clear();
	}
}
