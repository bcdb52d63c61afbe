package adlistener;

import android.app.Activity;

/**
 * The interstitial shown on leaving the app. What follows it is chosen by the flags (an exit
 * dialog, a rating request, the app wall); with all off, only the finishing action runs.
 */
public class ExitAdListener extends MainAdListener {

    private boolean showExitDialog;
    private boolean showRate;
    private boolean showAppWall;

    public ExitAdListener(Activity activity) {
        super(activity);
    }

    public ExitAdListener setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
        return this;
    }

    public ExitAdListener setShowRate(boolean showRate) {
        this.showRate = showRate;
        return this;
    }

    public ExitAdListener setShowAppWall(boolean showAppWall) {
        this.showAppWall = showAppWall;
        return this;
    }

    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public boolean isShowRate() {
        return showRate;
    }

    public boolean isShowAppWall() {
        return showAppWall;
    }

    @Override
    public ExitAdListener setOnFinish(Runnable onFinish) {
        super.setOnFinish(onFinish);
        return this;
    }
}
