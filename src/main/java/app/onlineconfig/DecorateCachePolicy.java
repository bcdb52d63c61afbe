/*
 * Decides when the decorate version is checked again and how two decorate versions compare, using
 * the decorate check time kept in AppSettings.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.AppSettings;

import remoteconfig.VersionPolicy;

public class DecorateCachePolicy implements VersionPolicy<VersionInfo> {
    @Override
    public void updateCheckTime(long time) {
        // 更新缓存时间搓
        AppSettings.getInstance().saveDecorateCheckTime();
    }

    @Override
    public int compareVersion(VersionInfo cacheVersion, VersionInfo latestVersion) {
        // Negative when the cached code is older and zero when the codes are equal: cached 3
        // against latest 5 gives -2.
        return cacheVersion.getVersionCode() - latestVersion.getVersionCode();
    }

    @Override
    public boolean needCheck(VersionInfo cacheVersion) {
        long lastTime = AppSettings.getInstance().getDecorateCheckTime();
        // The interval is read as milliseconds and must be strictly exceeded: last check
        // 1,000,000, now 1,060,000, interval 60,000 gives false.
        return (System.currentTimeMillis() - lastTime) > cacheVersion.getIntervalTime();
    }

}
