package stub.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-run listener (surefire's "listener" setting): starts the stand-in server before the first
 * test and points every server address setting of the app at it (editor resources, watermarks,
 * AR sticker list, update file, app-wall feed). Some settings are read once per JVM, so they must
 * be set before any test loads the code, whatever order the tests run in. A setting given on the
 * command line is kept.
 */
public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        String base = StubServer.start();
        point("photoeditor.base_url", base + "photoeditor/");
        point("watermark.base_url", base + "watermark/");
        point("sticker.config_url", base + "sticker/camera_ar_grid_config_v2.xml");
        point("update.url", base + "app/app_update.txt");
        point("appwall.feed_url", base + "appwall/gifts.json");
    }

    private static void point(String setting, String url) {
        if (System.getProperty(setting) == null) {
            System.setProperty(setting, url);
        }
    }
}
