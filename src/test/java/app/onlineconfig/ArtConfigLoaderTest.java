package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


/**
 * Refreshing the resource catalogue: with no cached copy, the server's version file
 * ("code&interval") is fetched, the catalogue is downloaded and then read from the local copy.
 * With a cached copy, a check that is due replaces it only when the server's version is newer.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtConfigLoaderTest {

    @Test
    public void serverCatalogueReplacesTheMissingCache() throws Exception {
        File local = new File(ArtConfigLoader.localResourcePath);
        local.delete();

        ArtConfigLoader.requestResourceConfig();
        for (int i = 0; i < 100 && !local.isFile(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        ResourceBean bean = ArtConfigLoader.loadResourceConfig(RuntimeEnvironment.getApplication());
        assertEquals("Soft Colors", bean.getBackgrounds().get(0).getGroup_name());
        assertEquals("sticker/shapes/star.png", bean.getStickers().get(0).getDataList().get(1).getUrl());
    }

    /** Caches an "Old" catalogue under the given version, due for a check at once, and refreshes. */
    private static void refreshCachedCopy(String version) throws Exception {
        File local = new File(ArtConfigLoader.localResourcePath);
        File localVersion = new File(new ResourceVersionHandler().getLocalPath());
        local.getParentFile().mkdirs();
        localVersion.getParentFile().mkdirs();
        String cached = "{\"backgrounds\":[{\"group_name\":\"Old\"}]}";
        Files.write(local.toPath(), cached.getBytes(StandardCharsets.UTF_8));
        Files.write(localVersion.toPath(), (version + "&0").getBytes(StandardCharsets.UTF_8));
        long checked = AppSettings.getInstance().getResourceCheckTime();
        try {
            ArtConfigLoader.requestResourceConfig();
            // The check time is saved once the server's version file is read; the copy, if any,
            // follows at once.
            for (int i = 0; i < 100 && AppSettings.getInstance().getResourceCheckTime() == checked; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Other tests start with no cached version.
            localVersion.delete();
        }
    }

    @Test
    public void newerServerVersionReplacesTheCache() throws Exception {
        // The server's version file says 2.
        refreshCachedCopy("1");

        ResourceBean bean = ArtConfigLoader.loadResourceConfig(RuntimeEnvironment.getApplication());
        assertEquals("Soft Colors", bean.getBackgrounds().get(0).getGroup_name());
    }

    @Test
    public void sameServerVersionKeepsTheCache() throws Exception {
        refreshCachedCopy("2");

        ResourceBean bean = ArtConfigLoader.loadResourceConfig(RuntimeEnvironment.getApplication());
        assertEquals("Old", bean.getBackgrounds().get(0).getGroup_name());
    }
}
