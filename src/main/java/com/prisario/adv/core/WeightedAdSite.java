/*
 * An ad site with the weight a traffic group gives it when it picks sites at random.
 */
package com.prisario.adv.core;

import com.prisario.adv.core.site.AdSite;

public final class WeightedAdSite {
	private final AdSite site;
	private final int weight;

	public WeightedAdSite(AdSite site, int weight) {
		this.site = site;
		this.weight = weight;
	}

	public AdSite getSite() {
		return site;
	}

	public int getWeight() {
		return weight;
	}
}
