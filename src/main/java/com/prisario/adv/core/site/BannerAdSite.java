/*
 * A banner ad site.
 */
package com.prisario.adv.core.site;

public class BannerAdSite extends AdSite {

	public BannerAdSite(String id) {
		super(id);
	}

	@Override
	public int getType() {
		return TYPE_BANNER;
	}
}
