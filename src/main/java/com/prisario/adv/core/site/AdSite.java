/*
 * A place where an ad can show, named by its id. The type is the code TrafficStrategy.getAd
 * takes: 1 rect, 2 banner, 3 interstitial.
 */
package com.prisario.adv.core.site;

public abstract class AdSite {
	public static final int TYPE_RECT = 1;
	public static final int TYPE_BANNER = 2;
	public static final int TYPE_INTERSTITIAL = 3;

	private final String id;

	protected AdSite(String id) {
		this.id = id;
	}

	public final String getId() {
		return id;
	}

	public abstract int getType();
}
