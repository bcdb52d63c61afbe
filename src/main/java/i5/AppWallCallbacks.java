package i5;

import com.prisario.appwall.loader.DataChangeListener;

/**
 * Callbacks of the app wall for the camera's views.
 */
public final class AppWallCallbacks {

    private AppWallCallbacks() {
    }

    /**
     * Hears when the app-wall list or count changes.
     */
    public interface OnDataChangedListener extends DataChangeListener {
    }
}
