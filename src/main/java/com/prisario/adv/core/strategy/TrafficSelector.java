/*
 * Single-method contract that returns the ad group for an ad type.
 */
package com.prisario.adv.core.strategy;

import com.prisario.adv.core.site.AdGroup;
import com.prisario.adv.core.site.AdSiteRegistry;

public interface TrafficSelector {
	AdGroup getAd(int type, AdSiteRegistry registry);
}
