/*
 * The sites of one ad kind in the order they are tried: the main site first, then the sub-sites.
 * An ordered group keeps the sub-sites in configuration order; a random group draws them by
 * weight, so a site of weight 3 comes before one of weight 1 three times as often. Sites of weight
 * 0 or less are never drawn.
 */
package com.prisario.adv.core.site;

import com.prisario.adv.core.WeightedAdSite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AdGroup {
	private final AdSite mainSite;
	private final List<WeightedAdSite> subSites;
	private final boolean random;

	protected AdGroup(AdSite mainSite, List subSites, boolean random) {
		this.mainSite = mainSite;
		this.subSites = new ArrayList<WeightedAdSite>(subSites);
		this.random = random;
	}

	public abstract int getType();

	public boolean isRandom() {
		return random;
	}

	/**
	 * A missing main site is left out of the list.
	 */
	public List<AdSite> getSites(Random rnd) {
		List<AdSite> result = new ArrayList<>(subSites.size() + 1);
		if (mainSite != null) {
			result.add(mainSite);
		}
		if (!random) {
			for (WeightedAdSite sub : subSites) {
				result.add(sub.getSite());
			}
			return result;
		}
		List<WeightedAdSite> left = new ArrayList<>();
		int total = 0;
		for (WeightedAdSite sub : subSites) {
			if (sub.getWeight() > 0) {
				left.add(sub);
				total += sub.getWeight();
			}
		}
		while (!left.isEmpty()) {
			int pick = rnd.nextInt(total);
			for (int i = 0; i < left.size(); i++) {
				WeightedAdSite sub = left.get(i);
				pick -= sub.getWeight();
				if (pick < 0) {
					result.add(sub.getSite());
					total -= sub.getWeight();
					left.remove(i);
					break;
				}
			}
		}
		return result;
	}
}
