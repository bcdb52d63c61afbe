/*
 * Keeps the watermark resource file current and routes per-item downloads. checkLoadWatermark runs
 * one background pass: it refetches the server version once the saved config outlives its
 * interval, then downloads the resource file when that version is newer than the installed one,
 * recording versions and times in AppPreferences and posting a WatermarkDownloadedEvent on
 * success. Item downloads are keyed by directory name plus URL and share one cached path resolver
 * per directory. A tag-to-int map holds values that are handed out once.
 */
package com.prisario.camera.watermarks;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lb.library.DebugConfig;
import com.lb.library.FileUtil;

import app.camera.util.AppPreferences;
import executor.BackgroundExecutor;
import c9.HttpHelper;
import statistics.CameraStatistics;
import download.DownloadListener;
import d6.RenderBeforeFrame;
import d6.PathGenerator;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WatermarkLoader {

    private static boolean initialized;
    /**
     * Stops a second pass from starting while one runs; the background task clears it at its end.
     */
    private static boolean loading;

    private static final Map<String, PathGenerator> resolverCache = new HashMap<>();
    /**
     * Values by tag; takePendingValue removes each on read, so a value is handed out once.
     */
    private static final Map<String, Integer> pendingValues = new HashMap<>();

    public static void checkLoadWatermark() {
        if (DebugConfig.DEBUG)
            Log.i("WatermarkLoader", "checkLoadWatermark");
        if (loading)
            return;

        loading = true;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Config first, so a newly fetched server version is already stored when the
                // version check reads it.
                if (isConfigExpired()) {
                    refreshServerConfig();
                }
                if (hasNewerWatermarkVersion()) {
                    refreshWatermarkResources();
                }
                loading = false;
            }
        });
    }

    static void refreshServerConfig() {
        fetchServerConfig();
    }

    private static void fetchServerConfig() {
        VersionInfo versionInfo = HttpHelper.request(WatermarkUrls.versionJsonUrl(), 15000, 15000, new VersionInfoParser());
        // Only a reply with a non-empty code is saved; a failed request leaves the update time
        // unchanged, so the next check fetches again.
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getCode())) {
            AppPreferences.getInstance().setWatermarkServerVersion(versionInfo.getCode());
            AppPreferences.getInstance().setWatermarkUpdateTime(System.currentTimeMillis());
            // An interval of 0 keeps the stored one, and isConfigExpired reads a stored 0 as 24
            // hours.
            if (versionInfo.getInterval() != 0) {
                AppPreferences.getInstance().setWatermarkInterval(versionInfo.getInterval());
            }
        }
    }

    static void refreshWatermarkResources() {
        downloadWatermarkResources();
    }

    private static void downloadWatermarkResources() {
        String path = getCacheFile().getPath();
        String targetVersion = AppPreferences.getInstance().getWatermarkServerVersion();
        // With no server version stored, "2002" is the target, the value the version checks
        // require versions to exceed.
        if (TextUtils.isEmpty(targetVersion)) targetVersion = "2002";

        WatermarkDownloadTask downloadTask = new WatermarkDownloadTask(
                WatermarkUrls.versionXmlUrl(),
                path,
                targetVersion);
        Boolean result = HttpHelper.download(downloadTask);
        // The Boolean may be null; only an explicit true counts as success, and failures post no
        // event.
        if (result != null && result) {
            AppPreferences.getInstance().setWatermarkCurrentVersion(targetVersion);
            AppPreferences.getInstance().remove("KEY_WATERMARK_CONFIG_SERVER_VERSION");
            EventBus.getDefault().post(new WatermarkDownloadedEvent(true));
        }
    }

    // falls back to the app's external cache dir when the default cache path can't be created
    private static File getCacheFile() {
        Application application = com.lb.library.AppContext.getInstance().getApplication();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File cacheDir = new File(path + "/Android/data/" + application.getPackageName() + "/cache/");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            try {
                File file = application.getExternalCacheDir();
                if (file != null) {
                    cacheDir = file;
                }
            } catch (Exception e) {
                DebugConfig.logError("GiftUtils", e);
            }
        }
        String watermark = "camera_ar_grid_version_v1.xml";
        // The name is fixed, so each download writes the same file that getCachedConfigPath
        // reports.
        return new File(cacheDir, watermark);
    }

    /**
     * Returns 0 when nothing is stored, so 0 and an absent tag look the same to callers.
     */
    public static int takePendingValue(final String tag) {
        Integer value = pendingValues.remove(tag);
        if (value == null) {
            return 0;
        }
        return value;
    }

    public static String getCachedConfigPath() {
        String cached = AppPreferences.getInstance().getWatermarkCurrentVersion();
        // Versions compare as strings, in lexicographic order; the path is returned only for an
        // installed version above "2002" whose file exists, else null.
        if (cached != null && cached.compareTo("2002") > 0) {
            File file = getCacheFile();
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static PathGenerator getResolver(String dirName) {
        PathGenerator resolver = resolverCache.get(dirName);
        // Created once per directory name and kept for the process, so every lookup for a
        // directory shares one resolver.
        if (resolver == null) {
            resolver = new WatermarkPathResolver(dirName);
            resolverCache.put(dirName, resolver);
        }
        return resolver;
    }

    public static String resolvePath(String url, String dirName) {
        return getResolver(dirName).getPath(url);
    }

    public static int queryWatermarkState(String url, String dirName) {
        return CameraStatistics.getDownloadState(url, getResolver(dirName));
    }

    public static String getWatermarkDir() {
        return FileUtil.getDownloadDir() + "watermark";
    }

    public static String getItemPath(Watermark watermark) {
        if (watermark != null) {
            return resolvePath(watermark.getZipUrl(), "watermark");
        }
        return "";
    }

    public static void putPendingValue(String tag, int actionType) {
        pendingValues.put(tag, actionType);
    }

    public static void startDownload(String zipUrl, String dirName, DownloadListener downloadListener) {
        if (!initialized) {
            initialized = true;
        }
        // The key is dirName followed directly by zipUrl, e.g. "watermark" and "a.zip" give
        // "watermarka.zip"; bindDownloadListener and cancelDownload must build the same key.
        CameraStatistics.startDownload(new RenderBeforeFrame()
                .setKey(dirName + zipUrl)
                .setUrl(zipUrl)
                .setPathResolver(getResolver(dirName))
                .setListener(downloadListener)
                .setExecutor(BackgroundExecutor.getDownloadExecutor())
        );
    }

    /**
     * Lets the listener follow a download of the item that may already run, under the same key
     * startDownload uses; cancelDownload removes it again.
     */
    public static void bindDownloadListener(String zipUrl, String dirName, DownloadListener downloadListener) {
        CameraStatistics.addListener(dirName + zipUrl, downloadListener);
    }

    public static void cancelDownload(String zipUrl, String dirName, DownloadListener downloadListener) {
        CameraStatistics.removeListener(dirName + zipUrl, downloadListener);
    }

    private static boolean isConfigExpired() {
        long lastUpdate = AppPreferences.getInstance().getWatermarkUpdateTime();
        int ttlHours = AppPreferences.getInstance().getWatermarkInterval();
        if (ttlHours == 0) ttlHours = 24;
        // Expired once more than the interval in hours has passed since the last saved fetch;
        // 3600_000L makes the product long, e.g. 24 hours is 86,400,000 ms.
        return System.currentTimeMillis() - lastUpdate > ttlHours * 3600_000L;
    }

    /**
     * Requires a stored server version above both the installed one and "2002" in string order;
     * with none installed only the "2002" test applies.
     */
    private static boolean hasNewerWatermarkVersion() {
        String serverVersion = AppPreferences.getInstance().getWatermarkServerVersion();
        if (serverVersion == null) return false;
        String localVersion = AppPreferences.getInstance().getWatermarkCurrentVersion();
        if (localVersion == null) {
            return serverVersion.compareTo("2002") > 0;
        }
        return serverVersion.compareTo(localVersion) > 0
                && serverVersion.compareTo("2002") > 0;
    }
}
