package adlistener;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The interstitial before a feature opens. It is due only on every interval-th use of the
 * category/page pair, counting from startCount (startCount 1 and interval 20: uses 1, 21, 41...);
 * the action runs in any case once the ad closed or was skipped.
 */
public class FeatureAdListener extends MainAdListener {

    private static final Map<String, Integer> USES = new HashMap<>();
    private final String key;
    private int interval = 1;
    private int startCount = 1;

    public FeatureAdListener(Activity activity, String category, String page) {
        super(activity);
        this.key = category + "/" + page;
    }

    public FeatureAdListener setInterval(int interval) {
        this.interval = Math.max(1, interval);
        return this;
    }

    public FeatureAdListener setStartCount(int startCount) {
        this.startCount = startCount;
        return this;
    }

    @Override
    public FeatureAdListener setOnFinish(Runnable onFinish) {
        super.setOnFinish(onFinish);
        return this;
    }

    /** Counts this use and answers whether the ad is due on it. */
    public boolean isAdDue() {
        int use;
        synchronized (USES) {
            Integer count = USES.get(key);
            use = count == null ? 1 : count + 1;
            USES.put(key, use);
        }
        return use >= startCount && (use - startCount) % interval == 0;
    }
}
