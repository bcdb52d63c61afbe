/*
 * Releases the latch that BitmapSaveTask waits on once the media scanner finishes, letting the
 * worker thread return the saved path. The path and uri passed in are ignored, and owner is only
 * stored.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;

final class ScanCompleteListener
        implements MediaScannerConnection.OnScanCompletedListener {

    ScanCompleteListener(BitmapSaveTask saveTask, CountDownLatch countDownLatch) {
        owner = saveTask;
        latch = countDownLatch;
    }

    public final void onScanCompleted(String path, Uri uri) {
        latch.countDown();
    }

    final CountDownLatch latch;
    final BitmapSaveTask owner;
}
