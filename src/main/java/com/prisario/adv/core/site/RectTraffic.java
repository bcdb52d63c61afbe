/*
 * The group of rect ad sites a traffic strategy builds.
 */
package com.prisario.adv.core.site;

import java.util.List;

public class RectTraffic extends AdGroup {

	public RectTraffic(RectAdSite mainSite, List subSites, boolean random) {
		super(mainSite, subSites, random);
	}

	@Override
	public int getType() {
		return AdSite.TYPE_RECT;
	}
}
