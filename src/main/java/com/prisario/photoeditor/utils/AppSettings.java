/*
 * Keeps the editor's settings in one private SharedPreferences file, reached through a single
 * lazily built instance. Each getter falls back to a built-in default when its key was never
 * written. Setters write with apply, so the next read sees the new value at once while the disk
 * write happens in the background.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.lb.library.AppContext;

/**
 * Editor preferences: export sizes, the save folder, collage margins, one-time tips, and the
 * times of the last online-config checks.
 */
public class AppSettings {

    private static final String PREFS_NAME = "photo_editor_settings";
    /** Long side of exported and loaded images, in pixels. */
    private static final int DEFAULT_OUTPUT_SIZE = 2048;
    /**
     * Starting value of each of the three collage sliders (padding, space, radius) until the user
     * moves one.
     */
    private static final int DEFAULT_PROGRESS = 30;

    private static AppSettings sInstance;

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built on the first call from the application context rather than an activity, since the
     * static field keeps it for the life of the process. It is synchronized so concurrent first
     * calls still create only one instance.
     */
    public static synchronized AppSettings getInstance() {
        if (sInstance == null) {
            sInstance = new AppSettings(AppContext.getInstance().getApplication());
        }
        return sInstance;
    }

    public int getOutputSize() {
        return prefs.getInt("output_size", DEFAULT_OUTPUT_SIZE);
    }

    /**
     * Export and save sizes both read the same output_size key, so they always match.
     */
    public int getExportWidth() {
        return getOutputSize();
    }

    public int getSaveWidth() {
        return getOutputSize();
    }

    /** Decode size of one image when it is shown alone; callers shrink it for many images. */
    public int getImageSize() {
        // Stored under its own key, apart from output_size, but with the same default of 2048.
        return prefs.getInt("image_size", DEFAULT_OUTPUT_SIZE);
    }

    public String getSaveFolder() {
        // Without a stored folder, saves go to a PhotoEditor folder inside the shared Pictures
        // directory.
        return prefs.getString("save_folder", Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/PhotoEditor");
    }

    public int getPaddingProgress() {
        return prefs.getInt("padding_progress", DEFAULT_PROGRESS);
    }

    public void setPaddingProgress(int progress) {
        prefs.edit().putInt("padding_progress", progress).apply();
    }

    public int getSpaceProgress() {
        return prefs.getInt("space_progress", DEFAULT_PROGRESS);
    }

    public void setSpaceProgress(int progress) {
        prefs.edit().putInt("space_progress", progress).apply();
    }

    public int getRadiusProgress() {
        return prefs.getInt("radius_progress", DEFAULT_PROGRESS);
    }

    public void setRadiusProgress(int progress) {
        prefs.edit().putInt("radius_progress", progress).apply();
    }

    public boolean shouldShowStickerTips() {
        return prefs.getBoolean("show_sticker_tips", true);
    }

    public void setShowStickerTips(boolean show) {
        prefs.edit().putBoolean("show_sticker_tips", show).apply();
    }

    // Last check time of each online config; saving stores the current time.

    public long getResourceCheckTime() {
        // Returns 0 until the matching save method has run once.
        return prefs.getLong("resource_check_time", 0);
    }

    public void saveResourceCheckTime() {
        // Stores wall-clock milliseconds, so changing the device clock shifts any elapsed time
        // worked out from this value.
        prefs.edit().putLong("resource_check_time", System.currentTimeMillis()).apply();
    }

    public long getDecorateCheckTime() {
        return prefs.getLong("decorate_check_time", 0);
    }

    public void saveDecorateCheckTime() {
        prefs.edit().putLong("decorate_check_time", System.currentTimeMillis()).apply();
    }

    public long getTemplateCheckTime() {
        return prefs.getLong("template_check_time", 0);
    }

    public void saveTemplateCheckTime() {
        prefs.edit().putLong("template_check_time", System.currentTimeMillis()).apply();
    }

    public long getFontCheckTime() {
        return prefs.getLong("font_check_time", 0);
    }

    public void saveFontCheckTime() {
        prefs.edit().putLong("font_check_time", System.currentTimeMillis()).apply();
    }
}
