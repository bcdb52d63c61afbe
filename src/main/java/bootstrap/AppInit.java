package bootstrap;

import android.app.Application;

import com.lb.library.AppContext;

/**
 * The first set-up of the process, before the Application's onCreate: the library gets the
 * Application, so code without a context of its own (preferences, paths) can reach it.
 */
public final class AppInit {

    private AppInit() {
    }

    public static void init(Application application) {
        AppContext.getInstance().init(application);
    }
}
