/*
 * Global download listener: when a task whose key starts with "fu_sticker:" ends with result 0, it
 * posts a StickerDownloadedEvent on the default EventBus and tells PlayerManager; start and
 * progress events are ignored.
 */
package com.prisario.camera.model.download;

import android.util.Log;

import com.lb.library.DebugConfig;

import download.DownloadListener;

import org.greenrobot.eventbus.EventBus;

import app.beauty.PlayerManager;

public class StickerDownloadListener implements DownloadListener {

	public StickerDownloadListener() {
	}

	@Override
	public void onDownloadStart(String taskKey) {
	}

	@Override
	public void onDownloadProgress(String taskKey, long finishSize, long totalSize) {
	}

	@Override
	public void onDownloadEnd(String taskKey, int result) {
		if (result == 0) {
			if (DebugConfig.DEBUG) {
				Log.e("camera_log", "StickerItemGlobalListener onDownloadEnd :" + taskKey);
			}
			// The key-prefix check skips every other task that reaches this listener.
			if (StickerDownloader.isStickerTaskKey(taskKey)) {
				EventBus.getDefault().post(new StickerDownloadedEvent(taskKey, true));
				PlayerManager.getInstance().onStickerDownloaded(taskKey);
			}
		}
	}
}
