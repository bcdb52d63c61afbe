package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.sun.net.httpserver.HttpExchange;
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
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Refreshing the resource catalogue: the version file "code&interval" on the server is newer than
 * the cached one, so the catalogue is downloaded and then read from the local copy.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtConfigLoaderTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // The base URL setting is read once; a stand-in server on localhost answers it.
        String base = System.getProperty(DownloadPaths.BASE_URL_PROPERTY);
        int port = base == null ? 0 : URI.create(base).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/config/resource_version_art.txt", exchange -> respond(exchange, "5&0"));
        server.createContext("/config/resource_art.json", exchange -> respond(exchange,
                "{\"backgrounds\":[{\"group_name\":\"Sky\",\"dataList\":[{\"url\":\"bg/sky1.jpg\"}]}]}"));
        server.start();
        if (base == null) {
            System.setProperty(DownloadPaths.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Test
    public void newerServerVersionReplacesTheCachedCatalogue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File local = new File(ArtConfigLoader.localResourcePath);
        local.delete();

        ArtConfigLoader.requestResourceConfig();
        for (int i = 0; i < 100 && !local.isFile(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ResourceBean bean = ArtConfigLoader.loadResourceConfig(context);
        assertEquals("Sky", bean.getBackgrounds().get(0).getGroup_name());
        assertEquals("bg/sky1.jpg", bean.getBackgrounds().get(0).getDataList().get(0).getUrl());
    }
}
