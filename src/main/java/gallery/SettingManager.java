/*
 * Loads the stored settings into GalleryConfig's static fields when the single instance is first
 * built. Until getInstance is called, GalleryConfig keeps its own defaults. Each setter writes its
 * preference with apply, which saves in the background, and then updates the matching
 * GalleryConfig field, so readers see the new value at once.
 */
package gallery;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * Stores the gallery settings and mirrors them into GalleryConfig. A fixed column count (month
 * view uses 5) wins over the chosen one until it is cleared with 0.
 */
public final class SettingManager {
    private static SettingManager instance;
    private final SharedPreferences prefs;

    private SettingManager(Context context) {
        prefs = context.getSharedPreferences("gallery_settings", Context.MODE_PRIVATE);
        // A stored 0 means no fixed count. For example, fixed 5 with a chosen count of 3 gives 5
        // columns, while fixed 0 gives the chosen count, or 4 when nothing was chosen.
        int fixed = prefs.getInt("fixed_column_count", 0);
        GalleryConfig.columnCount = fixed != 0 ? fixed : getColumnCount();
        GalleryConfig.slideReverse = prefs.getBoolean("slide_reverse", false);
        GalleryConfig.dateViewType = prefs.getInt("date_view_type", GalleryConfig.dateViewDay);
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance, and it holds the
     * application context.
     */
    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager(AppContext.getInstance().getApplication());
        }
        return instance;
    }

    public int getColumnCount() {
        return prefs.getInt("column_count", 4);
    }

    public void setColumnCount(int count) {
        prefs.edit().putInt("column_count", count).apply();
        GalleryConfig.columnCount = count;
    }

    public void setFixedColumnCount(int count) {
        prefs.edit().putInt("fixed_column_count", count).apply();
        // Storing 0 clears the fixed count and falls back to the chosen count right away.
        GalleryConfig.columnCount = count != 0 ? count : getColumnCount();
    }

    public void setSlideReverse(boolean reverse) {
        prefs.edit().putBoolean("slide_reverse", reverse).apply();
        GalleryConfig.slideReverse = reverse;
    }

    public void setDateViewType(int type) {
        prefs.edit().putInt("date_view_type", type).apply();
        GalleryConfig.dateViewType = type;
    }
}
