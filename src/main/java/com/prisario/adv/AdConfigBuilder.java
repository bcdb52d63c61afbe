/*
 * Settings AdController.init takes: which activities belong to the app, and which one is the
 * camera.
 */
package com.prisario.adv;

import android.app.Activity;

public class AdConfigBuilder {

	/**
	 * Tells whether an activity is of a kind.
	 */
	public interface ActivityMatcher {
		boolean matches(Activity activity);
	}

	ActivityMatcher appActivityMatcher;
	ActivityMatcher cameraActivityMatcher;

	/**
	 * Interstitials show only over activities this matches.
	 */
	public AdConfigBuilder setAppActivityMatcher(ActivityMatcher matcher) {
		this.appActivityMatcher = matcher;
		return this;
	}

	/**
	 * A pending interstitial never covers an activity this matches, so the camera preview stays
	 * free.
	 */
	public AdConfigBuilder setCameraActivityMatcher(ActivityMatcher matcher) {
		this.cameraActivityMatcher = matcher;
		return this;
	}
}
