package app.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadPaths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stub.server.StubServer;

/**
 * Refreshing the resource catalogue: with no cached copy, the server's version file
 * ("code&interval") is fetched, the catalogue is downloaded and then read from the local copy.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtConfigLoaderTest {

    @BeforeClass
    public static void pointAtStandInServer() throws Exception {
        // The base URL setting is read once, so it is set only if nobody has yet.
        if (System.getProperty(DownloadPaths.BASE_URL_PROPERTY) == null) {
            System.setProperty(DownloadPaths.BASE_URL_PROPERTY, StubServer.start() + "photoeditor/");
        }
    }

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
}
