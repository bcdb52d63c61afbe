package display;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the height of the system navigation bar, which the camera screens leave free below their
 * bottom controls.
 */
public class NavigationBarUtils {

    /** The framework's navigation_bar_height dimension in pixels, or 0 when it has none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
