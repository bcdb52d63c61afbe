/*
 * Maps a sticker URL to its cache file: the path after the host is moved onto a fixed CDN host,
 * and that string's hashCode names the file in cacheDir.
 */
package com.prisario.camera.model.download;

import d6.DownloadPathResolver;

public class StickerPathResolver implements DownloadPathResolver {
	public static final StickerPathResolver instance = new StickerPathResolver();

	@Override
	public String resolvePath(String url) {
		String cdnUrl = url;
		int index = cdnUrl.indexOf("/", 8);
		if (index >= 0) {
			cdnUrl = "https://cdn.example/" + cdnUrl.substring(index + 1);
		}
		return StickerDownloader.cacheDir.concat("/" + cdnUrl.hashCode());
	}
}
