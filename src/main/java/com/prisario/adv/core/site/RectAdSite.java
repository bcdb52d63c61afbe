/*
 * A rect ad site.
 */
package com.prisario.adv.core.site;

public class RectAdSite extends AdSite {

	public RectAdSite(String id) {
		super(id);
	}

	@Override
	public int getType() {
		return TYPE_RECT;
	}
}
