/*
 * Base for ad configuration sources that collect per-channel string values into maps through
 * chainable put methods. Each put stores its value under the channel key, so a repeated channel
 * replaces the earlier value.
 */
package com.prisario.adv.core.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdSiteConfig implements AdConfigSource {
	protected final List items = new ArrayList();
	protected final Map ids = new HashMap();
	protected final Map names = new HashMap();
	protected final Map keys = new HashMap();
	protected final Map paths = new HashMap();
	protected final Map extras = new HashMap();

	/**
	 * Returns this so the put calls can be chained.
	 */
	public final AdSiteConfig putIds(String channel, String id) {
		ids.put(channel, id);
		return this;
	}

	public final AdSiteConfig putNames(String channel, String id) {
		names.put(channel, id);
		return this;
	}

	public final AdSiteConfig putKeys(String channel, String id) {
		keys.put(channel, id);
		return this;
	}

	public final AdSiteConfig putPaths(String channel, String id) {
		paths.put(channel, id);
		return this;
	}
}
