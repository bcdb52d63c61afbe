package preview;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Drives the window brightness of the camera and review screens. For a front "screen flash" the
 * camera raises the screen to full brightness (prepare) and lowers it again after the shot
 * (reset). While a screen is shown it keeps the display on; when it goes to the background, or
 * the camera opens the review screen (saving), the brightness goes back to the user's setting.
 */
public class HdPreviewHelper {

    private final Activity activity;
    private boolean active;
    private boolean saving;
    private boolean flashing;

    public HdPreviewHelper(Activity activity) {
        this.activity = activity;
    }

    /** Raises the screen to full brightness for the front screen flash. */
    public void prepare() {
        flashing = true;
        apply();
    }

    /** Ends the screen flash. */
    public void reset() {
        flashing = false;
        apply();
    }

    /** The review screen opens over the camera; the camera's window lets go until it is active again. */
    public void setSaving(boolean saving) {
        this.saving = saving;
        apply();
    }

    /** The screen was resumed (true) or paused (false). */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            saving = false;
        }
        apply();
    }

    public void setResumed(boolean resumed) {
        setActive(resumed);
    }

    /** Applies the state again (after the settings screen returns). */
    public void refresh() {
        apply();
    }

    private void apply() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        boolean shown = active && !saving;
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = shown && flashing
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
        if (shown) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
