/*
 * Decides when the template version is checked again and how two template versions compare, using
 * the template check time kept in AppSettings.
 */
package app.onlineconfig;

import com.prisario.photoeditor.utils.AppSettings;

import remoteconfig.VersionPolicy;

public class TemplateCachePolicy implements VersionPolicy<VersionInfo> {
    @Override
    public void updateCheckTime(long time) {
        // 更新缓存时间搓
        AppSettings.getInstance().saveTemplateCheckTime();
    }

    @Override
    public int compareVersion(VersionInfo cacheVersion, VersionInfo latestVersion) {
        // Negative when the cached code is lower: cached 1 against latest 2 gives -1.
        return cacheVersion.getVersionCode() - latestVersion.getVersionCode();
    }

    @Override
    public boolean needCheck(VersionInfo cacheVersion) {
        long lastTime = AppSettings.getInstance().getTemplateCheckTime();
        // The check is due only when more milliseconds than the cached interval have passed since
        // the saved template check time.
        return (System.currentTimeMillis() - lastTime) > cacheVersion.getIntervalTime();
    }

}
