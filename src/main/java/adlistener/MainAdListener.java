package adlistener;

import android.app.Activity;

import com.prisario.adv.listener.AdLoadListener;

/**
 * The interstitial shown when returning to the home screen: when it closes (or none was shown)
 * the waiting action runs, unless the screen went away meanwhile.
 */
public class MainAdListener extends AdLoadListener {

    protected final Activity activity;
    private Runnable onFinish;

    public MainAdListener(Activity activity) {
        this.activity = activity;
    }

    public MainAdListener setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    @Override
    public void onAdClosed() {
        if (onFinish != null && !activity.isFinishing()) {
            onFinish.run();
        }
    }
}
