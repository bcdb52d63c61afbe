/*
 * The group of banner ad sites a traffic strategy builds.
 */
package com.prisario.adv.core.site;

import java.util.List;

public class BannerTraffic extends AdGroup {

	public BannerTraffic(BannerAdSite mainSite, List subSites, boolean random) {
		super(mainSite, subSites, random);
	}

	@Override
	public int getType() {
		return AdSite.TYPE_BANNER;
	}
}
