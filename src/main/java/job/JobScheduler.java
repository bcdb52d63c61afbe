package job;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs one-off jobs of the app on a background thread or on the main thread. */
public class JobScheduler {

    private static final JobScheduler INSTANCE = new JobScheduler();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static JobScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Runnable job, boolean inBackground) {
        if (inBackground) {
            background.execute(job);
        } else {
            main.post(job);
        }
    }
}
