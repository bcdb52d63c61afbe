/*
 * Settings of the app wall: where its feed is read from, and whether GiftActivity opens the top
 * gift by itself. The feed address is a setting (the system property appwall.feed_url, else the
 * code's server); no feed address means the wall stays empty.
 */
package com.prisario.appwall;

public class AppWallConfig {
	private String feedUrl = System.getProperty("appwall.feed_url", "https://resources.example/appwall/gifts.json");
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
