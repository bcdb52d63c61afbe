/*
 * Builds ordered ad groups. For one ad kind, each factory method looks up the main site and every
 * configured sub-site in the registry, keeps sub-sites of the matching type with their weights,
 * and hands them to a traffic group with the flag set to false. Missing sites are only logged, so
 * a failed lookup never stops the build.
 */
package com.prisario.adv.core.strategy;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.WeightedAdSite;
import com.prisario.adv.core.site.AdGroup;
import com.prisario.adv.core.site.AdSiteRegistry;
import com.prisario.adv.core.site.BannerAdSite;
import com.prisario.adv.core.site.BannerTraffic;
import com.prisario.adv.core.site.InterstitialAdSite;
import com.prisario.adv.core.site.InterstitialTraffic;
import com.prisario.adv.core.site.RectAdSite;
import com.prisario.adv.core.site.RectTraffic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OrderTrafficStrategy extends TrafficStrategy {

	@Override
	protected final AdGroup createInterstitialAd(AdSiteRegistry registry) {
		// A missing main site is logged but still passed on as null to the group below.
		InterstitialAdSite interstitialSite = registry.getInterstitialSite(this.mainSite);
		if(interstitialSite == null) {
			AdLog.log("OrderTrafficStrategy", "cannot find interstitial main ad site:" + this.mainSite);
		}

		// Sized to the configured entries; it may end up shorter because unmatched entries are
		// dropped.
		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			InterstitialAdSite subSite = registry.getInterstitialSite(sub.getSiteId());
			// Type 3 is the interstitial code used by getAd, so a registered site of another kind
			// under this id is skipped like a missing one.
			if(subSite != null && subSite.getType() == 3) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("OrderTrafficStrategy", "cannot find interstitial ad site:" + sub.getSiteId());
			}
		}

		// false here is the only difference from RandomTrafficStrategy, which passes true.
		return new InterstitialTraffic(interstitialSite, subSites, false);
	}

	@Override
	protected final AdGroup createRectAd(AdSiteRegistry registry) {
		RectAdSite rectSite = registry.getRectSite(this.mainSite);
		if(rectSite == null) {
			AdLog.log("OrderTrafficStrategy", "cannot find rect main ad site:" + this.mainSite);
		}

		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			RectAdSite subSite = registry.getRectSite(sub.getSiteId());
			// Type 1 matches the rect code in getAd.
			if(subSite != null && subSite.getType() == 1) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("OrderTrafficStrategy", "cannot find rect ad site:" + sub.getSiteId());
			}
		}

		return new RectTraffic(rectSite, subSites, false);
	}

	@Override
	protected final AdGroup createBannerAd(AdSiteRegistry registry) {
		BannerAdSite bannerSite = registry.getBannerSite(this.mainSite);
		if(bannerSite == null) {
			AdLog.log("OrderTrafficStrategy", "cannot find banner main ad site:" + this.mainSite);
		}

		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			BannerAdSite subSite = registry.getBannerSite(sub.getSiteId());
			// Type 2 matches the banner code in getAd.
			if(subSite != null && subSite.getType() == 2) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("OrderTrafficStrategy", "cannot find banner ad site:" + sub.getSiteId());
			}
		}

		return new BannerTraffic(bannerSite, subSites, false);
	}
}
