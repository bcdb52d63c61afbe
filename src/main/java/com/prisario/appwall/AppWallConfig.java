/*
 * Settings of the app wall: where its feed is read from, and whether GiftActivity opens the top
 * gift by itself. No feed address means the wall stays empty.
 */
package com.prisario.appwall;

public class AppWallConfig {
	private String feedUrl;
	private boolean autoSkip;

	public String getFeedUrl() {
		return feedUrl;
	}

	public AppWallConfig setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
		return this;
	}

	public boolean isAutoSkip() {
		return autoSkip;
	}

	public AppWallConfig setAutoSkip(boolean autoSkip) {
		this.autoSkip = autoSkip;
		return this;
	}
}
