/*
 * Named configuration source that fills an ad site registry when initialised.
 */
package com.prisario.adv.core.config;

import android.content.Context;

import com.prisario.adv.core.site.AdSiteRegistry;

public interface AdConfigSource {
	public void init(Context context, AdSiteRegistry siteRegistry);

	public String getName();
}
