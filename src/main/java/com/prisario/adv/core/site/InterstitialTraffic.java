/*
 * The group of interstitial ad sites a traffic strategy builds.
 */
package com.prisario.adv.core.site;

import java.util.List;

public class InterstitialTraffic extends AdGroup {

	public InterstitialTraffic(InterstitialAdSite mainSite, List subSites, boolean random) {
		super(mainSite, subSites, random);
	}

	@Override
	public int getType() {
		return AdSite.TYPE_INTERSTITIAL;
	}
}
