package executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background threads for work that must stay off the main thread (file i/o, bitmap
 * decoding, cache clearing). Downloads get their own small pool so a long download never holds
 * up the short tasks.
 */
public final class BackgroundExecutor implements Executor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService mExecutor = newPool("background", Math.max(2, Runtime.getRuntime().availableProcessors()));
    private final ExecutorService mDownloadExecutor = newPool("download", 3);

    private BackgroundExecutor() {
    }

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public static BackgroundExecutor get() {
        return INSTANCE;
    }

    public static ExecutorService getExecutor() {
        return INSTANCE.mExecutor;
    }

    public static ExecutorService getDownloadExecutor() {
        return INSTANCE.mDownloadExecutor;
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }

    /**
     * A fixed number of daemon threads; idle threads end after 30 s so an idle app keeps none.
     */
    private static ExecutorService newPool(final String name, int size) {
        final AtomicInteger count = new AtomicInteger();
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
