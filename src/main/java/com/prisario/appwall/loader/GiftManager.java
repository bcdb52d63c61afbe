/*
 * Reads the app-wall feed: a JSON object whose "gifts" array lists the apps, each with
 * "package", "name", "title", "details", "icon", "image", "url" and "level". An app without a
 * package is skipped. Apps already on the device are marked installed.
 */
package com.prisario.appwall.loader;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prisario.appwall.GiftEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftManager {
	private List<GiftEntity> gifts = Collections.emptyList();

	public List<GiftEntity> getGifts() {
		return gifts;
	}

	public void setGifts(List<GiftEntity> gifts) {
		this.gifts = gifts;
	}

	/**
	 * Downloads and parses the feed; runs off the main thread.
	 */
	public static List<GiftEntity> load(Context context, String feedUrl) throws IOException, JSONException {
		InputStream in = new URL(feedUrl).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return parse(context, out.toString("UTF-8"));
		} finally {
			in.close();
		}
	}

	static List<GiftEntity> parse(Context context, String json) throws JSONException {
		JSONArray array = new JSONObject(json).getJSONArray("gifts");
		List<GiftEntity> result = new ArrayList<>(array.length());
		PackageManager pm = context.getPackageManager();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			String pkg = o.optString("package", null);
			if (pkg == null) {
				continue;
			}
			GiftEntity gift = new GiftEntity(pkg, o.optString("name"), o.optString("title"), o.optString("details"),
					o.optString("icon", null), o.optString("image", null), o.optString("url", null),
					o.optInt("level", 5));
			gift.setInstalled(isInstalled(pm, pkg));
			result.add(gift);
		}
		return result;
	}

	private static boolean isInstalled(PackageManager pm, String pkg) {
		try {
			pm.getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
