/*
 * A interstitial ad site.
 */
package com.prisario.adv.core.site;

/**
 * Ad site reporting TYPE_INTERSTITIAL, so AdSiteRegistry.getInterstitialSite returns it.
 */
public class InterstitialAdSite extends AdSite {

	public InterstitialAdSite(String id) {
		super(id);
	}

	@Override
	public int getType() {
		return TYPE_INTERSTITIAL;
	}
}
