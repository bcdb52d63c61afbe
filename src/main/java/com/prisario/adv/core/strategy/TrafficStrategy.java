/*
 * Turns a requested ad type into an ad group and caches it. getAd builds the group through the
 * subclass factory for type 1, 2 or 3, and reuses it while the same type keeps being requested.
 */
package com.prisario.adv.core.strategy;

import com.prisario.adv.core.site.AdGroup;
import com.prisario.adv.core.site.AdSiteRegistry;

import java.util.ArrayList;
import java.util.List;

public abstract class TrafficStrategy implements TrafficSelector {
	/**
	 * Entries that subclasses cast to SiteWeight, giving each secondary site id and weight.
	 */
	protected final List adSites = new ArrayList(2);
	protected String mainSite;
	private AdGroup current;

	@Override
	public final AdGroup getAd(int type, AdSiteRegistry registry) {
		// the cached group is rebuilt when another ad type is requested
		if(this.current != null && this.current.getType() != type) {
			this.current = null;
		}

		if(this.current == null) {
			// Types 4 and 5, and any other value, leave no group, so null is returned and the next
			// call tries again.
			if(type == 2) {
				this.current = this.createBannerAd(registry);
			} else if(type == 3) {
				this.current = this.createInterstitialAd(registry);
			} else if(type == 1) {
				this.current = this.createRectAd(registry);
			} else if(type == 4) {
				this.current = null;
			} else if(type == 5) {
				this.current = null;
			}
		}

		return this.current;
	}

	protected abstract AdGroup createInterstitialAd(AdSiteRegistry registry);

	protected abstract AdGroup createRectAd(AdSiteRegistry registry);

	protected abstract AdGroup createBannerAd(AdSiteRegistry registry);

	public final TrafficStrategy setMainSite(String site) {
		this.mainSite = site;
		return this;
	}
}
