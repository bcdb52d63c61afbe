/*
 * Builds random-flag ad groups. For one ad kind, each factory resolves the main site and the
 * weighted sub-sites from the registry, drops sub-sites that are absent or of another type, and
 * passes the rest to a traffic group with the flag set to true. Lookups that fail are logged and
 * skipped rather than thrown.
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

public final class RandomTrafficStrategy extends TrafficStrategy {

	@Override
	protected final AdGroup createInterstitialAd(AdSiteRegistry registry) {
		InterstitialAdSite interstitialSite = registry.getInterstitialSite(this.mainSite);
		// Only logged; the group is still created with a null main site.
		if(interstitialSite == null) {
			AdLog.log("RandomTrafficStrategy", "cannot find interstitial main ad site:" + this.mainSite);
		}

		// Each kept entry wraps the resolved site with its configured weight, preserving
		// configuration order.
		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			InterstitialAdSite subSite = registry.getInterstitialSite(sub.getSiteId());
			// The getType check keeps only interstitial sites (code 3), the same code getAd uses
			// to pick this factory.
			if(subSite != null && subSite.getType() == 3) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("RandomTrafficStrategy", "cannot find interstitial ad site:" + sub.getSiteId());
			}
		}

		// true here is what separates this class from OrderTrafficStrategy, whose groups receive
		// false.
		return new InterstitialTraffic(interstitialSite, subSites, true);
	}

	@Override
	protected final AdGroup createRectAd(AdSiteRegistry registry) {
		RectAdSite rectSite = registry.getRectSite(this.mainSite);
		if(rectSite == null) {
			AdLog.log("RandomTrafficStrategy", "cannot find rect main ad site:" + this.mainSite);
		}

		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			RectAdSite subSite = registry.getRectSite(sub.getSiteId());
			// Code 1 is rect, as in getAd.
			if(subSite != null && subSite.getType() == 1) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("RandomTrafficStrategy", "cannot find rect ad site:" + sub.getSiteId());
			}
		}

		return new RectTraffic(rectSite, subSites, true);
	}

	@Override
	protected final AdGroup createBannerAd(AdSiteRegistry registry) {
		BannerAdSite bannerSite = registry.getBannerSite(this.mainSite);
		if(bannerSite == null) {
			AdLog.log("RandomTrafficStrategy", "cannot find banner main ad site:" + this.mainSite);
		}

		List subSites = new ArrayList(this.adSites.size());
		Iterator iterator = this.adSites.iterator();

		while(iterator.hasNext()) {
			SiteWeight sub = (SiteWeight) iterator.next();
			BannerAdSite subSite = registry.getBannerSite(sub.getSiteId());
			// Code 2 is banner, as in getAd.
			if(subSite != null && subSite.getType() == 2) {
				subSites.add(new WeightedAdSite(subSite, sub.getWeight()));
			} else {
				AdLog.log("RandomTrafficStrategy", "cannot find banner ad site:" + sub.getSiteId());
			}
		}

		// Same true flag as the other two factories.
		return new BannerTraffic(bannerSite, subSites, true);
	}
}
