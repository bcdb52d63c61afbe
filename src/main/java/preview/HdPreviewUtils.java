package preview;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Whether a review screen has fitted its preview to the photo's ratio yet; until then the HD
 * preview is not drawn, so it never shows stretched.
 */
public final class HdPreviewUtils {

    private static final Map<Activity, Boolean> RESIZED = new WeakHashMap<>();

    private HdPreviewUtils() {
    }

    public static void init(Activity activity) {
        RESIZED.put(activity, false);
    }

    public static void setResized(Activity activity, boolean resized) {
        RESIZED.put(activity, resized);
    }

    public static boolean isResized(Activity activity) {
        Boolean resized = RESIZED.get(activity);
        return resized != null && resized;
    }
}
