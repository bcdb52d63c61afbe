package com.prisario.camera.model.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.face.entity.StickerItem;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import download.DownloadListener;

/** AR stickers: a sticker bundle is downloaded from the server into the sticker folder. */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloaderTest {

    private static final byte[] BUNDLE = {1, 2, 3, 4, 5};
    private HttpServer server;
    private int result = -1;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void bundleIsDownloadedToItsFile() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bundle/cat.bundle", exchange -> {
            exchange.sendResponseHeaders(200, BUNDLE.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BUNDLE);
            }
        });
        server.start();
        StickerItem item = new StickerItem();
        item.setName("cat");
        item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bundle/cat.bundle");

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
        File file = new File(StickerDownloader.getFilePath(item));
        for (int i = 0; i < 100 && result == -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(0, result);
        assertArrayEquals(BUNDLE, Files.readAllBytes(file.toPath()));
        assertEquals(3, StickerDownloader.getDownloadState(item));
    }
}
