/*
 * Pairs a site id with its weight for the traffic strategies.
 */
package com.prisario.adv.core.strategy;

public final class SiteWeight {
	private int weight;
	private String siteId;

	public final String getSiteId() {
		return this.siteId;
	}

	public final int getWeight() {
		return this.weight;
	}
}
