/*
 * The AdMob ad unit ids of each ad group, in slot order. A group without ids loads nothing.
 */
package com.prisario.adv.request;

import java.util.HashMap;
import java.util.Map;

public final class RequestBuilder {
	private static final Map<String, String[]> ADMOB_IDS = new HashMap<>();

	private RequestBuilder() {
	}

	public static void setAdmobIds(String group, String... ids) {
		ADMOB_IDS.put(group, ids);
	}

	public static int getAdmobIdCount(String group) {
		String[] ids = ADMOB_IDS.get(group);
		return ids == null ? 0 : ids.length;
	}

	public static boolean hasAdmobIds(String group) {
		return getAdmobIdCount(group) > 0;
	}

	/**
	 * Returns null for an index outside the group's ids.
	 */
	public static String getAdmobId(String group, int index) {
		String[] ids = ADMOB_IDS.get(group);
		return ids == null || index < 0 || index >= ids.length ? null : ids[index];
	}
}
