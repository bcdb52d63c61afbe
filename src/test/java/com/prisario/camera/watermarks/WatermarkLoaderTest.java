/*
 * Takes the watermark chain in stages: a catalogue refresh announced on EventBus, the download of
 * the first watermark's zip, its unzipping into the watermark folder, and a layout built from it.
 * A separate test unzips an archive whose file sits in a folder that has no entry of its own.
 * Callbacks store their results in fields, and each stage polls those fields before the next stage
 * reads what the previous one wrote.
 */
package com.prisario.camera.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.camera.util.AppPreferences;
import download.DownloadListener;

/**
 * Watermarks: the catalogue comes from the watermark server, a chosen watermark's package is
 * downloaded and unzipped, and its layout (a picture and today's date) is what a shot gets.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkLoaderTest {

    /**
     * volatile because the event may be delivered on a thread other than the test thread that
     * polls this field.
     */
    private volatile boolean catalogueChanged;
    private int downloadResult = -1;
    private String unzipped;

    /**
     * While this object is registered, EventBus routes every posted WatermarkDownloadedEvent to
     * this method.
     */
    @Subscribe
    public void onCatalogue(WatermarkDownloadedEvent event) {
        catalogueChanged = event.getChanged();
    }

    @Test
    public void watermarkIsFetchedDownloadedAndLaidOut() throws Exception {
        // The test run points the setting at the stand-in server.
        String server = System.getProperty(WatermarkUrls.BASE_URL_PROPERTY);
        // Earlier tests' fetch times and versions stay in the preferences singleton; start anew.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Registering before any refresh is requested means the event cannot be posted before a
        // subscriber exists.
        EventBus.getDefault().register(this);
        try {
            // A refresh still running from an earlier start makes the call return at once; ask again.
            for (int i = 0; i < 200 && !catalogueChanged; i++) {
                // Asks again on rounds 0, 25, 50 and so on, which is once a second at 40 ms a
                // round. The loop gives up after 200 rounds, about 8 seconds.
                if (i % 25 == 0) {
                    WatermarkLoader.checkLoadWatermark();
                }
                Thread.sleep(40);
            }
        } finally {
            // The default bus is shared with later tests, so this object is removed even if a call
            // throws.
            EventBus.getDefault().unregister(this);
        }
        assertTrue(catalogueChanged);
        List<WatermarkGroup> groups = WatermarkParser.loadWatermarkGroups();
        // The served catalogue (one group), not the one in the assets (two).
        assertEquals(1, groups.size());
        Watermark mark = groups.get(0).getWatermarks().get(0);
        // The zip address is the server base read from the system property above, plus
        // zip/mark1.zip.
        assertEquals(server + "zip/mark1.zip", mark.getZipUrl());

        WatermarkLoader.startDownload(mark.getZipUrl(), "watermark", new DownloadListener() {
            @Override
            public void onDownloadStart(String key) {
            }

            @Override
            public void onDownloadProgress(String key, long downloadedSize, long totalSize) {
            }

            @Override
            public void onDownloadEnd(String key, int code) {
                downloadResult = code;
            }
        });
        idleUntil(() -> downloadResult != -1);
        assertEquals(0, downloadResult);
        // Unzips the downloaded file at the item's path into the watermark folder. The trailing 0
        // is the position that comes back through unziped.
        WatermarkUnzipper.unzipInBackground(WatermarkLoader.getItemPath(mark), WatermarkLoader.getWatermarkDir(),
                new WatermarkItemAdapter.OnWatermarkItemSelectedListener() {
                    @Override
                    public void onWatermarkItemSelected(Watermark watermark) {
                    }

                    @Override
                    public void unziped(String zipPath, int position) {
                        unzipped = zipPath;
                    }
                }, 0);
        idleUntil(() -> unzipped != null);
        // The package is expected to unpack into a mark1 folder, named like the zip, that holds
        // layout.xml.
        assertTrue(new File(WatermarkLoader.getWatermarkDir(), "mark1/layout.xml").isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterMarkLayout layout = new WaterMarkLayout(activity, null);
        WatermarkParser.buildWatermarkLayout(mark, layout);
        // The built layout must have two children: an image first, then a text showing today's
        // date as yyyy.MM.dd in the default locale.
        assertEquals(2, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date()),
                ((TextView) layout.getChildAt(1)).getText().toString());
        // Laid out over the preview, it renders to the bitmap the take draws over the photo.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at exactly 320 by 240 gives the view a real size before
        // getBitmap is called.
        layout.layout(0, 0, 320, 240);
        assertNotNull(layout.getBitmap());
    }

    @Test
    public void fileInSubfolderWithoutFolderEntryIsUnzipped() throws Exception {
        // The archive's only entry is sub/a.png, with no separate sub/ folder entry. The unzipper
        // must therefore create sub, and out above it, by itself.
        File dir = Files.createTempDirectory("watermark").toFile();
        File zip = new File(dir, "mark.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("sub/a.png"));
            out.write(new byte[]{1, 2, 3});
        }
        WatermarkUnzipper.unzip(zip.getPath(), new File(dir, "out").getPath());
        assertEquals(3, new File(dir, "out/sub/a.png").length());
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Polls up to 200 rounds of 25 ms (about 5 seconds), idling the main looper each round. On
     * timeout it returns quietly and leaves the next assertion to fail.
     */
    private static void idleUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
