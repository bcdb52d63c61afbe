/*
 * Decides when the font version is checked again and how two font versions compare, using the font
 * check time kept in AppSettings.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.AppSettings;

import remoteconfig.VersionPolicy;

public class FontCachePolicy implements VersionPolicy<VersionInfo> {
    @Override
    public void updateCheckTime(long time) {
        // 更新缓存时间搓
        AppSettings.getInstance().saveFontCheckTime();
    }

    @Override
    public int compareVersion(VersionInfo cacheVersion, VersionInfo latestVersion) {
        // Positive when the cached code is newer: cached 9 against latest 4 gives 5.
        return cacheVersion.getVersionCode() - latestVersion.getVersionCode();
    }

    @Override
    public boolean needCheck(VersionInfo cacheVersion) {
        long lastTime = AppSettings.getInstance().getFontCheckTime();
        // The check is due only once more milliseconds than the cached interval have passed since
        // the saved font check time; equal is not enough.
        return (System.currentTimeMillis() - lastTime) > cacheVersion.getIntervalTime();
    }

}
