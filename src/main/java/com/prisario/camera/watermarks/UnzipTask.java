/*
 * Extracts one zip into a target directory on whichever thread runs it. It then posts a
 * PostUnzipRunnable to the main thread, so the listener hears about it only after extraction has
 * returned.
 */
package com.prisario.camera.watermarks;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.lb.library.MainThreadExecutor;

class UnzipTask implements Runnable {

    final String zipPath;
    final String targetDir;
    final WatermarkItemAdapter.OnWatermarkItemSelectedListener listener;
    final int position;

    UnzipTask(String zipPath, String targetDir, WatermarkItemAdapter.OnWatermarkItemSelectedListener listener, int position) {
        this.zipPath = zipPath;
        this.targetDir = targetDir;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {
        WatermarkUnzipper.unzip(zipPath, targetDir);
        // This is posted even when unzip returned early or logged an error, because unzip reports
        // no result.
        MainThreadExecutor.getInstance().post(new PostUnzipRunnable(this));
    }
}
