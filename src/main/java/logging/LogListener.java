package logging;

import android.util.Log;

import com.lb.library.LibConfig;

/** Forwards the library's log lines to the system log under their own tags. */
public class LogListener implements LibConfig.LogListener {

    @Override
    public void onLog(String tag, String message) {
        Log.i(tag, message);
    }
}
