package com.prisario.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.FeatureFlags;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import hd.photo.video.selfie.camera.R;

/**
 * Downloading a background pack in the shop: the button downloads every picture of the group into
 * its folder, then a second tap returns the group to use ("key_use_group").
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // The base URL setting is read once; a stand-in server on localhost answers it.
        String base = System.getProperty(DownloadPaths.BASE_URL_PROPERTY);
        int port = base == null ? 0 : URI.create(base).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bg/", exchange -> {
            byte[] body = {1, 2, 3};
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        if (base == null) {
            System.setProperty(DownloadPaths.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadedPackIsReturnedForUse() throws Exception {
        FeatureFlags.showDialog = false;
        ResourceBean.GroupBean group = new Gson().fromJson(
                "{\"group_name\":\"Clouds\",\"dataList\":[{\"url\":\"bg/c1.jpg\"},{\"url\":\"bg/c2.jpg\"}]}",
                ResourceBean.GroupBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("key_resource_type", 0)
                .putExtra("key_group_bean", group);
        ShopDetailsActivity activity = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        ButtonProgressView button = activity.findViewById(R.id.progressView);

        button.performClick();
        for (int i = 0; i < 200 && button.getState() != 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(new File(DownloadManager.rootPath + "/Background/Clouds/c2.jpg").isFile());

        button.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Clouds", shadowOf(activity).getResultIntent().getStringExtra("key_use_group"));
    }
}
