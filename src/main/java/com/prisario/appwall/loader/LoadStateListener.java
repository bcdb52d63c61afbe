/*
 * Hears when the app-wall feed starts and finishes loading.
 */
package com.prisario.appwall.loader;

public interface LoadStateListener {
	void onLoadBegined();

	void onLoadFinished();
}
