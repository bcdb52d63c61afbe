/*
 * Tests DownloadManager against a local HTTP server that serves a four-byte body for sky1.jpg and
 * sky2.jpg under /bg/ and answers 404 for any other path. Each test starts a group download
 * through download(), which waits for the listener's end callback while idling the Robolectric
 * main looper. The test then checks the reported result and the state that getDownloadState gives
 * for the same group, folder and URLs. endResult is shared between the listener and the tests.
 */
package com.prisario.photoeditor.model.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import download.DownloadListener;

/**
 * Downloading a shop group: every file of the group lands in its folder and the group counts as
 * downloaded; a file the server does not have fails the group.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    private String base;
    /**
     * -1 means the end callback has not arrived yet, and the wait loop in download() polls for
     * that. JUnit makes a new instance for each test, so each test starts at -1.
     */
    private int endResult = -1;

    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadStart(String key) {
        }

        @Override
        public void onDownloadProgress(String key, long downloadedSize, long totalSize) {
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            // Only the final result is kept; start and progress callbacks are ignored.
            endResult = result;
        }
    };

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bg/", exchange -> {
            // Only sky1.jpg and sky2.jpg exist, so gone.jpg in the failure test gets a 404.
            boolean known = exchange.getRequestURI().getPath().matches("/bg/sky[12]\\.jpg");
            byte[] body = {1, 2, 3, 4};
            // A length of -1 tells HttpServer that the 404 has no body.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(body);
                }
            }
        });
        server.start();
        // base ends in "/bg/", so a test only appends the file name.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/bg/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(String group, List<String> urls, String dir) throws InterruptedException {
        DownloadManager.startDownload(group, urls, dir, listener);
        // At most 200 rounds of 20 ms, about 4 s, ending early once endResult changes. Idling the
        // main looper runs anything posted to the main thread while the test thread waits. If no
        // end callback arrives, the assertion that follows fails with -1.
        for (int i = 0; i < 200 && endResult == -1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void groupIsDownloadedIntoItsFolder() throws Exception {
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sky").getPath();
        List<String> urls = Arrays.asList(base + "sky1.jpg", base + "sky2.jpg");

        download("Sky", urls, dir);

        assertEquals(DownloadManager.RESULT_SUCCESS, endResult);
        assertEquals(DownloadManager.STATE_DOWNLOADED, DownloadManager.getDownloadState("Sky", dir, urls));
        // 4 is the length of the server's body.
        assertEquals(4, new File(dir, "sky2.jpg").length());
    }

    @Test
    public void missingFileFailsTheGroup() throws Exception {
        String dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sea").getPath();
        List<String> urls = Arrays.asList(base + "sky1.jpg", base + "gone.jpg");

        download("Sea", urls, dir);

        assertEquals(DownloadManager.RESULT_FAILED, endResult);
        // One failed file leaves the whole group at STATE_NONE, not partly downloaded.
        assertEquals(DownloadManager.STATE_NONE, DownloadManager.getDownloadState("Sea", dir, urls));
    }
}
