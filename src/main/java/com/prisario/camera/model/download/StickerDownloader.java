/*
 * Static helpers for sticker downloads that pass CameraStatistics task keys made of "fu_sticker:"
 * plus the sticker URL, along with StickerPathResolver for the file location.
 */
package com.prisario.camera.model.download;

import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.utils.AppStorage;

import executor.BackgroundExecutor;

import statistics.CameraStatistics;
import download.DownloadListener;
import d6.RenderBeforeFrame;

import java.io.File;

// 贴纸下载管理
public class StickerDownloader {
	public static final String cacheDir = AppStorage.getStoragePath("Download");
	/**
	 * Makes sure the StickerDownloadListener is added only once, on the first download call.
	 */
	private static boolean listenerRegistered;

	public static void addListener(DownloadListener listener) {
		CameraStatistics.addListener(listener);
	}

	public static void download(final StickerItem item, DownloadListener listener) {
		if (!listenerRegistered) {
			listenerRegistered = true;
			CameraStatistics.addListener(new StickerDownloadListener());
		}
		// The listener argument is set on this request only, separate from the listener added
		// above.
		RenderBeforeFrame request = new RenderBeforeFrame().setKey("fu_sticker:" + item.getUrl()).setUrl(item.getUrl()).setPathResolver(StickerPathResolver.instance).setListener(listener).setUpdateConfig(557, "https://files.example/app/app_update.xml");
		CameraStatistics.startDownload(request.setExecutor(BackgroundExecutor.getDownloadExecutor()));
	}

	public static long getLastModified(StickerItem item) {
		File file = new File(getFilePath(item));
		if (file.exists()) {
			return file.lastModified();
		}
		// Returns 0 when the sticker file is not yet on disk.
		return 0;
	}

	public static int getDownloadState(StickerItem item) {
		// Local stickers report state 3, finished, without asking the download layer.
		if (item.isLocal()) {
			return 3;
		}
		return CameraStatistics.getDownloadState("fu_sticker:" + item.getUrl(), item.getUrl(), StickerPathResolver.instance);
	}

	public static String getFilePath(StickerItem sticker) {
		return StickerPathResolver.instance.resolvePath(sticker.getUrl());
	}

	public static boolean isStickerTaskKey(String key) {
		return key != null && key.startsWith("fu_sticker:");
	}

	public static boolean isItemTask(String key, StickerItem sticker) {
		// Matches by URL suffix, so a key such as "fu_sticker:" + url belongs to that sticker; a
		// null key, sticker or URL never matches.
		return key != null && sticker != null && sticker.getUrl() != null && key.endsWith(sticker.getUrl());
	}

	public static void removeListener(DownloadListener listener) {
		CameraStatistics.removeListener(listener);
	}

	public static void removeItemListener(StickerItem item, DownloadListener listener) {
		CameraStatistics.removeTaskListener("fu_sticker:" + item.getUrl(), listener);
	}
}
