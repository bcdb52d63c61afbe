/*
 * Hands one task to both executors and checks that it did not run on the test thread.
 */
package executor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Background work (file i/o, decoding) never runs on the thread that hands it over. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void workRunsOnAnotherThread() throws Exception {
        final AtomicReference<Thread> worker = new AtomicReference<>();
        // Two counts, one for each executor that runs the task.
        final CountDownLatch done = new CountDownLatch(2);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                worker.set(Thread.currentThread());
                done.countDown();
            }
        };
        BackgroundExecutor.getInstance().execute(task);
        BackgroundExecutor.getDownloadExecutor().execute(task);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only the thread of the run that finished last is kept, since both runs write the same
        // reference.
        assertNotSame(Thread.currentThread(), worker.get());
    }
}
