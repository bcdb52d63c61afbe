package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import download.DownloadListener;
import hd.photo.video.selfie.camera.R;
import statistics.CameraStatistics;

/**
 * Downloads editor resources: single files (frames, templates, filters, pens, icons) keyed by
 * their URL, and whole groups (a background or sticker pack) keyed by the group name. Listeners
 * are told on the main thread; a task's listeners are dropped when it ends.
 *
 * <p>States: 0 not downloaded, 2 downloading, 3 downloaded. End results: 0 success, 2 failure.
 * Every event is also dispatched through CameraStatistics, so screens listening to all downloads
 * there hear these ones too.
 * A file is written under a temporary name and renamed when complete, so an existing file is
 * always whole.
 */
public class DownloadManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOADED = 3;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 2;

    private static final int TIMEOUT_MS = 15000;

    /** Root folder of downloaded resources, without a trailing separator. */
    public static final String rootPath = DownloadPaths.ROOT_DIR;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Listeners of the running tasks, by task key; guarded by itself. */
    private static final Map<String, List<DownloadListener>> TASKS = new HashMap<>();

    /** Last path segment of a URL, used as the local file name. */
    public static String getFileName(String url) {
        int end = url.indexOf('?');
        String path = end < 0 ? url : url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Where a file downloaded without an explicit path is kept. */
    public static String getSavePath(String url) {
        return rootPath + "/Download/" + getFileName(url);
    }

    public static boolean isDownloading(String key) {
        synchronized (TASKS) {
            return TASKS.containsKey(key);
        }
    }

    public static int getState(String url, String savePath) {
        if (isDownloading(url)) {
            return STATE_DOWNLOADING;
        }
        return new File(savePath).isFile() ? STATE_DOWNLOADED : STATE_NONE;
    }

    public static int getState(String url) {
        return getState(url, getSavePath(url));
    }

    public static int getStatus(String url, String savePath) {
        return getState(url, savePath);
    }

    public static int getLocalStatus(String url, String savePath) {
        return getState(url, savePath);
    }

    public static int getDownloadState(String url, String savePath) {
        return getState(url, savePath);
    }

    /** State of a group: downloaded only when every file of the group is in its folder. */
    public static int getDownloadState(String groupName, String saveDir, List<String> urls) {
        if (isDownloading(groupName)) {
            return STATE_DOWNLOADING;
        }
        for (String url : urls) {
            if (!new File(saveDir, getFileName(url)).isFile()) {
                return STATE_NONE;
            }
        }
        return STATE_DOWNLOADED;
    }

    /** Adds a listener to the running task of the key; does nothing when no such task runs. */
    public static void addListener(String key, DownloadListener listener) {
        synchronized (TASKS) {
            List<DownloadListener> listeners = TASKS.get(key);
            if (listeners != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void startDownload(String url, DownloadListener listener) {
        startDownload(url, getSavePath(url), true, listener);
    }

    /**
     * Downloads one file. With keepExisting, a file already at the path counts as downloaded at
     * once. A second start while the same URL is downloading only adds the listener.
     */
    public static void startDownload(final String url, final String savePath, boolean keepExisting, DownloadListener listener) {
        if (keepExisting && new File(savePath).isFile()) {
            if (listener != null) {
                listener.onDownloadEnd(url, RESULT_SUCCESS);
            }
            return;
        }
        if (!register(url, listener)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                notifyStart(url);
                boolean ok = fetch(url, new File(savePath), url);
                finish(url, ok);
            }
        });
    }

    public static void download(String url, String savePath, boolean keepExisting, DownloadListener listener) {
        startDownload(url, savePath, keepExisting, listener);
    }

    public static void downloadFile(String url, String savePath, boolean keepExisting, DownloadListener listener) {
        startDownload(url, savePath, keepExisting, listener);
    }

    /**
     * Downloads every file of a group into its folder, one after another, skipping files already
     * there. Progress counts files; the group fails as soon as one file fails.
     */
    public static void startDownload(final String groupName, final List<String> urls, final String saveDir, DownloadListener listener) {
        if (!register(groupName, listener)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                notifyStart(groupName);
                boolean ok = true;
                for (int i = 0; i < urls.size() && ok; i++) {
                    File file = new File(saveDir, getFileName(urls.get(i)));
                    ok = file.isFile() || fetch(urls.get(i), file, null);
                    notifyProgress(groupName, i + 1, urls.size());
                }
                finish(groupName, ok);
            }
        });
    }

    /** Registers a task; false when the key already runs (the listener joins it). */
    private static boolean register(String key, DownloadListener listener) {
        synchronized (TASKS) {
            List<DownloadListener> listeners = TASKS.get(key);
            boolean isNew = listeners == null;
            if (isNew) {
                listeners = new ArrayList<>();
                TASKS.put(key, listeners);
            }
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            return isNew;
        }
    }

    /**
     * Writes the URL to the file through a temporary file. When progressKey is set, byte progress
     * is reported under it.
     */
    private static boolean fetch(String url, File file, String progressKey) {
        File temp = new File(file.getPath() + ".download");
        HttpURLConnection connection = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progressKey != null && percent != lastPercent) {
                        lastPercent = percent;
                        notifyProgress(progressKey, done, total);
                    }
                }
            }
            return temp.renameTo(file);
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            temp.delete();
        }
    }

    private static List<DownloadListener> listeners(String key, boolean remove) {
        synchronized (TASKS) {
            List<DownloadListener> listeners = remove ? TASKS.remove(key) : TASKS.get(key);
            return listeners == null ? new ArrayList<DownloadListener>() : new ArrayList<>(listeners);
        }
    }

    private static void notifyStart(final String key) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CameraStatistics.dispatchStart(key);
                for (DownloadListener listener : listeners(key, false)) {
                    listener.onDownloadStart(key);
                }
            }
        });
    }

    private static void notifyProgress(final String key, final long done, final long total) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CameraStatistics.dispatchProgress(key, done, total);
                for (DownloadListener listener : listeners(key, false)) {
                    listener.onDownloadProgress(key, done, total);
                }
            }
        });
    }

    private static void finish(final String key, final boolean ok) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                DownloadCache.getInstance().flush();
                CameraStatistics.dispatchEnd(key, ok ? RESULT_SUCCESS : RESULT_FAILED);
                for (DownloadListener listener : listeners(key, true)) {
                    listener.onDownloadEnd(key, ok ? RESULT_SUCCESS : RESULT_FAILED);
                }
            }
        });
    }

    /** Drops the cached download states so lists read the new files. */
    public static void refreshMedia(Context context) {
        DownloadCache.getInstance().flush();
    }

    public static void refreshAll(Context context) {
        refreshMedia(context);
    }

    /** Tells the user that a download failed (network or server). */
    public static void showDownloadFailed(Context context) {
        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }

    public static void showDownloadError(Context context) {
        showDownloadFailed(context);
    }

    public static void showDownloadFailure(Context context) {
        showDownloadFailed(context);
    }

    public static void showErrorTip(Context context) {
        showDownloadFailed(context);
    }

    public static void showDownloadTip(Context context) {
        showDownloadFailed(context);
    }

    public static void showDownloadSettings(Context context) {
        showDownloadFailed(context);
    }
}
