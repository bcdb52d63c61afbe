/*
 * The ad sites a configuration source registers, looked up by id and kind. A lookup of the wrong
 * kind finds nothing.
 */
package com.prisario.adv.core.site;

import java.util.HashMap;
import java.util.Map;

public class AdSiteRegistry {
	private final Map<String, AdSite> sites = new HashMap<>();

	/**
	 * A later site with the same id replaces the earlier one.
	 */
	public void register(AdSite site) {
		sites.put(site.getId(), site);
	}

	public InterstitialAdSite getInterstitialSite(String id) {
		AdSite site = sites.get(id);
		return site instanceof InterstitialAdSite ? (InterstitialAdSite) site : null;
	}

	public RectAdSite getRectSite(String id) {
		AdSite site = sites.get(id);
		return site instanceof RectAdSite ? (RectAdSite) site : null;
	}

	public BannerAdSite getBannerSite(String id) {
		AdSite site = sites.get(id);
		return site instanceof BannerAdSite ? (BannerAdSite) site : null;
	}
}
