/*
 * Downloads one sticker bundle from the address StubServer.start() returns and waits on a field
 * that the listener's end callback fills. It then checks the end code, that the bundle's file is
 * not empty, and the state the downloader reports. The start and progress callbacks are left
 * empty, because only the end code matters here.
 */
package com.prisario.camera.model.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.face.entity.StickerItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import download.DownloadListener;
import stub.server.StubServer;

/** AR stickers: a sticker bundle is downloaded from the sticker server into its file. */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloaderTest {

    /**
     * -1 means no end has been reported yet; the wait loop stops as soon as the callback
     * overwrites it.
     */
    private int result = -1;

    @Test
    public void bundleIsDownloadedToItsFile() throws Exception {
        StickerItem item = new StickerItem();
        item.setName("cat_ears");
        item.setUrl(StubServer.start() + "sticker/bundle/cat_ears.bundle");

        StickerDownloader.download(item, new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long downloadedSize, long totalSize) {
            }

            @Override
            public void onDownloadEnd(String key, int code) {
                result = code;
            }
        });
        // Polls at most 100 times, 50 ms apart (about 5 seconds). Each round idles the main looper
        // so that work queued there can run.
        for (int i = 0; i < 100 && result == -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, result);
        assertTrue(new File(StickerDownloader.getFilePath(item)).length() > 0);
        assertEquals(3, StickerDownloader.getDownloadState(item));
    }
}
