package stub.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-run listener (surefire's "listener" setting): starts the stand-in server before the first
 * test and points the editor's base URL setting at it. That setting is read once per JVM, so it
 * must be set before any test loads the code, whatever order the tests run in.
 */
public class StubServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("photoeditor.base_url") == null) {
            System.setProperty("photoeditor.base_url", StubServer.start() + "photoeditor/");
        }
    }
}
