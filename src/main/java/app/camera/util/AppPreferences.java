/*
 * Keeps the app's settings in one shared preferences object that is created lazily and used across
 * the process. When the object is first built, it rewrites two old format settings under new keys
 * before any caller can read them. The watermark config getters and setters read and write four
 * keys. The local/server version, config update time and config interval methods only delegate to
 * them, so both sets of names share the same stored values.
 */
package app.camera.util;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import config.ConfigValues;
import preference.BasePreferences;

public class AppPreferences extends BasePreferences {

    /**
     * Read once from ConfigValues, when the class is first loaded.
     */
    public static final String configKey = ConfigValues.getConfigKey();
    /**
     * Where photos and videos go until the user picks another folder ("storage_path").
     */
    public static final String DEFAULT_STORAGE_PATH = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").getAbsolutePath();
    /**
     * The field is volatile so the double-checked locking in getInstance works: a thread on the
     * unlocked fast path sees a fully built and migrated object, never a partly built one.
     */
    private static volatile AppPreferences instance;

    private AppPreferences() {
        super("fu_data");
    }

    // Moves the old time/date format values to their "_2" keys.
    private void migrateLegacyKeys() {
        // Migration runs only while the singleton is being built. If no preferences are available
        // then, it is skipped and is not tried again in this process.
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean changed = false;
        // -100 is the sentinel for "key absent". A stored time_format of 0 becomes 2, and any
        // other value becomes 1. A date_format is shifted up by one, so 3 becomes 4. Each old key
        // is removed in the same edit.
        int timeFormat = sharedPreferences.getInt("time_format", -100);
        if (timeFormat != -100) {
            editor.putInt("time_format_2", timeFormat != 0 ? 1 : 2);
            editor.remove("time_format");
            changed = true;
        }
        int dateFormat = sharedPreferences.getInt("date_format", -100);
        if (dateFormat != -100) {
            editor.putInt("date_format_2", dateFormat + 1);
            editor.remove("date_format");
            changed = true;
        }
        // Both moves go out in a single asynchronous apply, and only when at least one key was
        // found.
        if (changed) {
            editor.apply();
        }
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    // The object is migrated before it is published to the field, so no thread can
                    // reach an instance whose keys are not yet migrated.
                    AppPreferences created = new AppPreferences();
                    created.migrateLegacyKeys();
                    instance = created;
                }
            }
        }
        return instance;
    }

    public String getWatermarkCurrentVersion() {
        // Returns null until a version has been stored.
        return getString("KEY_WATERMARK_CONFIG_CURRENT_VERSION", null);
    }

    public String getWatermarkServerVersion() {
        return getString("KEY_WATERMARK_CONFIG_SERVER_VERSION", null);
    }

    public long getWatermarkUpdateTime() {
        // Returns 0 until a time has been stored.
        return getLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", 0L);
    }

    public int getWatermarkInterval() {
        return getInt("KEY_WATERMARK_CONFIG_INTERVAL", 0);
    }

    public void setWatermarkCurrentVersion(String version) {
        putString("KEY_WATERMARK_CONFIG_CURRENT_VERSION", version);
    }

    public void setWatermarkServerVersion(String version) {
        putString("KEY_WATERMARK_CONFIG_SERVER_VERSION", version);
    }

    public void setWatermarkUpdateTime(long time) {
        putLong("KEY_WATERMARK_CONFIG_UPDATE_TIME", time);
    }

    public void setWatermarkInterval(int time) {
        putInt("KEY_WATERMARK_CONFIG_INTERVAL", time);
    }

    /**
     * Stores a string; null removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            putString(key, value);
        }
    }

    public String getLocalVersion() {
        return getWatermarkCurrentVersion();
    }

    public void setLocalVersion(String version) {
        setWatermarkCurrentVersion(version);
    }

    public String getServerVersion() {
        return getWatermarkServerVersion();
    }

    public void setServerVersion(String version) {
        setWatermarkServerVersion(version);
    }

    public long getConfigUpdateTime() {
        return getWatermarkUpdateTime();
    }

    public void setConfigUpdateTime(long time) {
        setWatermarkUpdateTime(time);
    }

    public int getConfigInterval() {
        return getWatermarkInterval();
    }

    public void setConfigInterval(int interval) {
        setWatermarkInterval(interval);
    }
}
