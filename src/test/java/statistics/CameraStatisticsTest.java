/*
 * Serves one file from a local HttpServer and starts two downloads through CameraStatistics with a
 * path resolver based on the URL hash. It pumps the main looper until both downloads end or ten
 * seconds pass. It then checks the listener events, the file content and the state of each URL.
 */
package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import d6.DownloadPathResolver;
import d6.RenderBeforeFrame;
import download.DownloadListener;

/**
 * Downloading a sticker or watermark: the file lands where the resolver says, listeners of its
 * key hear start and a successful end, and the state reads "done" afterwards; a missing file on
 * the server ends with a failure and leaves no file.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraStatisticsTest {

    @Test
    public void downloadWritesFileAndReportsEnd() throws Exception {
        final byte[] body = "bundle".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back later to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /ok.bundle has a context, so a request to /missing.bundle gets HttpServer's 404.
        server.createContext("/ok.bundle", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            final File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
            // Each URL maps to a file named by its hash in cache/downloads; the test reads the
            // file back through the same resolver.
            DownloadPathResolver resolver = url -> new File(dir, String.valueOf(url.hashCode())).getPath();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            String okUrl = base + "/ok.bundle";
            String missingUrl = base + "/missing.bundle";
            assertEquals(CameraStatistics.STATE_NONE, CameraStatistics.getDownloadState(okUrl, resolver));

            final List<String> events = new ArrayList<>();
            // One count per download end; start events do not count down.
            final CountDownLatch ended = new CountDownLatch(2);
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onDownloadStart(String key) {
                    events.add("start " + key);
                }

                @Override
                public void onDownloadProgress(String key, long downloadedSize, long totalSize) {
                }

                @Override
                public void onDownloadEnd(String key, int result) {
                    events.add("end " + key + " " + result);
                    ended.countDown();
                }
            };
            CameraStatistics.startDownload(new RenderBeforeFrame().setKey("ok").setUrl(okUrl)
                    .setPathResolver(resolver).setListener(listener));
            CameraStatistics.startDownload(new RenderBeforeFrame().setKey("missing").setUrl(missingUrl)
                    .setPathResolver(resolver).setListener(listener));
            // Each pass runs what is waiting on Robolectric's main looper, then waits 20 ms on the
            // latch, for at most ten seconds in all.
            long deadline = System.currentTimeMillis() + 10000;
            while (ended.getCount() > 0 && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                ended.await(20, TimeUnit.MILLISECONDS);
            }
            // One more idle runs anything posted after the last pass.
            ShadowLooper.idleMainLooper();

            assertTrue(events.contains("start ok"));
            // End result 0 marks the success and 1 the failure.
            assertTrue(events.contains("end ok 0"));
            assertTrue(events.contains("end missing 1"));
            assertEquals("bundle", new String(Files.readAllBytes(new File(resolver.resolvePath(okUrl)).toPath()), "UTF-8"));
            assertEquals(CameraStatistics.STATE_DONE, CameraStatistics.getDownloadState(okUrl, resolver));
            // The failed download leaves the state at STATE_NONE.
            assertEquals(CameraStatistics.STATE_NONE, CameraStatistics.getDownloadState(missingUrl, resolver));
        } finally {
            // Stopping in finally frees the port even when an assert fails; stop(0) does not wait
            // for open exchanges.
            server.stop(0);
        }
    }
}
