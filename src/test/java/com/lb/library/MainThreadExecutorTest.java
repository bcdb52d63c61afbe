package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Work handed over from a background thread runs later on the main thread; on the main thread it runs at once. */
@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {

    @Test
    public void runsOnMainThread() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                ranOn.set(Thread.currentThread());
            }
        };
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.getInstance().execute(task);
            }
        });
        worker.start();
        worker.join();
        assertNull(ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());

        ranOn.set(null);
        MainThreadExecutor.getInstance().execute(task);
        assertEquals(Thread.currentThread(), ranOn.get());
    }
}
