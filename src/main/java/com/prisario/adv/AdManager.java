/*
 * Hands out native ad views from the shared AdMob pool. A null view means no ad is ready, and the
 * caller shows nothing in its place.
 */
package com.prisario.adv;

import com.google.android.gms.ads.formats.NativeAdView;
import com.prisario.adv.core.strategy.TrafficSelector;

import admob.AdmobAd;
import app.ads.pool.AdmobAdPool;

public final class AdManager {
	public static final String GROUP_NATIVE = "ADMOB_NATIVE";

	private static final AdmobAdPool POOL = new AdmobAdPool();
	private static final AdManager INSTANCE = new AdManager();

	private AdManager() {
	}

	/**
	 * Native ads come from the pool in its slot order, so every selector, null included, gets
	 * the same manager.
	 */
	public static AdManager getInstance(TrafficSelector selector) {
		return INSTANCE;
	}

	/**
	 * The pool every AdMob group loads into.
	 */
	public static AdmobAdPool getAdPool() {
		return POOL;
	}

	/**
	 * An ad from the group's first id goes in the primary layout, one from a later id in the
	 * secondary layout. Returns null when the pool has no ready ad.
	 */
	public NativeAdView getNativeAd(int primaryLayout, int secondaryLayout) {
		AdmobAd ad = POOL.pollAd(GROUP_NATIVE);
		if (ad == null) {
			return null;
		}
		return ad.createView(ad.getIndex() == 0 ? primaryLayout : secondaryLayout);
	}
}
