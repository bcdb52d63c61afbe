/*
 * Runs keyed file downloads and reports their state from two sources: an in-memory map while a
 * download is queued or running, and whether the target file exists otherwise. startDownload marks
 * the key under the class lock, copies the url on an executor, then clears the key. The dispatch
 * methods post start, progress and end events to the main looper, where global and per-key
 * listeners are gathered and called. Per-key lists and the running map share the class monitor,
 * while the global list is copy-on-write. flush prunes the lists of keys that are no longer
 * running.
 */
package statistics;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import d6.DownloadPathResolver;
import d6.RenderBeforeFrame;
import download.DownloadListener;
import executor.BackgroundExecutor;

/**
 * The app's download engine for sticker bundles, watermarks and editor resources. A download is
 * known by its key; its file is where the request's resolver puts the url. States: 0 not
 * downloaded, 1 waiting, 2 downloading, 3 done. Listeners hear every download (global ones) or
 * one key; all callbacks come on the main thread.
 */
public final class CameraStatistics {

    /**
     * Only WAITING and DOWNLOADING are ever stored in sRunning; NONE and DONE come from the file
     * check.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Every event goes through this handler, so listeners run on the main thread in the order the
     * events were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so global listeners can be added and removed without the lock while post
     * iterates a copy.
     */
    private static final List<DownloadListener> sListeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the class monitor, which the static synchronized methods and the
     * synchronized(CameraStatistics.class) blocks share.
     */
    private static final Map<String, List<DownloadListener>> sKeyListeners = new HashMap<>();
    /**
     * A key is present only from startDownload until its transfer finishes; while it is present,
     * repeat starts are skipped.
     */
    private static final Map<String, Integer> sRunning = new HashMap<>();

    private CameraStatistics() {
    }

    public static void addListener(DownloadListener listener) {
        // Nulls and duplicates are ignored, so each listener hears an event once through this
        // list.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void register(DownloadListener listener) {
        addListener(listener);
    }

    public static void removeListener(DownloadListener listener) {
        sListeners.remove(listener);
    }

    public static void unregister(DownloadListener listener) {
        removeListener(listener);
    }

    public static synchronized void addListener(String key, DownloadListener listener) {
        if (key == null || listener == null) {
            return;
        }
        List<DownloadListener> list = sKeyListeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            sKeyListeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void register(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static void registerListener(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static void addDownloadListener(String key, DownloadListener listener) {
        addListener(key, listener);
    }

    public static synchronized void removeListener(String key, DownloadListener listener) {
        List<DownloadListener> list = sKeyListeners.get(key);
        if (list != null) {
            list.remove(listener);
            // An emptied list is removed, so the map keeps no keys without listeners.
            if (list.isEmpty()) {
                sKeyListeners.remove(key);
            }
        }
    }

    public static void removeTaskListener(String key, DownloadListener listener) {
        removeListener(key, listener);
    }

    /**
     * Drops the per-download listeners of downloads that are no longer running, which screens
     * leave behind when they close.
     */
    public static synchronized void flush() {
        // retainAll on the key view drops whole map entries. For example, with lists for "a" and
        // "b" and only "b" running, the listeners of "a" are removed.
        sKeyListeners.keySet().retainAll(sRunning.keySet());
    }

    public static void release() {
        flush();
    }

    public static void reset() {
        flush();
    }

    public static int getDownloadState(String url, DownloadPathResolver resolver) {
        // The url also serves as the key.
        return getDownloadState(url, url, resolver);
    }

    public static synchronized int getDownloadState(String key, String url, DownloadPathResolver resolver) {
        // A running state takes precedence over the file. A file still being written is never
        // reported DONE, because data goes to a ".tmp" sibling until it is renamed.
        Integer state = sRunning.get(key);
        if (state != null) {
            return state;
        }
        return new File(resolver.resolvePath(url)).exists() ? STATE_DONE : STATE_NONE;
    }

    /**
     * Starts the request unless its key is already downloading; its listener is added for the
     * key either way. The file is written next to its target and moved there only when complete.
     */
    public static void startDownload(final RenderBeforeFrame request) {
        final String key = request.getKey();
        synchronized (CameraStatistics.class) {
            // The listener is added before the running check, so a second caller for a key already
            // downloading still receives that download's remaining events.
            addListener(key, request.getListener());
            if (sRunning.containsKey(key)) {
                return;
            }
            // Checking and marking under the same lock means two concurrent calls for one key
            // start only one transfer.
            sRunning.put(key, STATE_WAITING);
        }
        Executor executor = request.getExecutor() != null ? request.getExecutor() : BackgroundExecutor.getDownloadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = request.getPathResolver().resolvePath(request.getUrl());
                setState(key, STATE_DOWNLOADING);
                dispatchStart(key);
                // The result is 0 on success and 1 for any failure: a status other than 200, an
                // exception, or a failed rename.
                int result = download(key, request.getUrl(), new File(path)) ? 0 : 1;
                synchronized (CameraStatistics.class) {
                    // The key is removed before the end event is posted, so an end listener sees
                    // the state from the file and can start the download again.
                    sRunning.remove(key);
                }
                dispatchEnd(key, result);
            }
        });
    }

    private static synchronized void setState(String key, int state) {
        sRunning.put(key, state);
    }

    private static boolean download(String key, String url, File target) {
        File temp = new File(target.getPath() + ".tmp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // A status other than 200 fails before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length; that value is passed to progress
            // listeners unchanged.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                done += count;
                // One main-thread post is made per read, which is at most 8192 bytes.
                dispatchProgress(key, done, total);
            }
            // The stream is closed before the rename so its data is complete, and nulled so
            // finally does not close it again.
            out.close();
            out = null;
            // An existing target is deleted first. If that delete fails, no rename is attempted
            // and the download counts as failed.
            return (!target.exists() || target.delete()) && temp.renameTo(target);
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename the temp file no longer exists, so this call only clears
            // partial data left by a failure.
            temp.delete();
        }
    }

    /**
     * Tells the listeners of the key (and the global ones) that its download started. Other
     * download engines (the editor's DownloadManager) call these too, so every screen listening
     * here hears their downloads.
     */
    public static void dispatchStart(String key) {
        post(key, 0, 0, -1);
    }

    public static void dispatchProgress(String key, long downloadedSize, long totalSize) {
        post(key, downloadedSize, totalSize, -2);
    }

    /**
     * @param result 0 when the download succeeded
     */
    public static void dispatchEnd(String key, int result) {
        // The result must not be -1 or -2, because post reads those values as start and progress.
        post(key, 0, 0, result);
    }

    /**
     * event -1 start, -2 progress, otherwise the end with that result.
     */
    private static void post(final String key, final long done, final long total, final int event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Global listeners are copied before key listeners, so they are called first. A
                // listener registered both ways is called twice. Iterating copies lets a listener
                // unregister during dispatch.
                List<DownloadListener> listeners = new ArrayList<>(sListeners);
                synchronized (CameraStatistics.class) {
                    List<DownloadListener> keyListeners = sKeyListeners.get(key);
                    if (keyListeners != null) {
                        listeners.addAll(keyListeners);
                    }
                }
                for (DownloadListener listener : listeners) {
                    if (event == -1) {
                        listener.onDownloadStart(key);
                    } else if (event == -2) {
                        listener.onDownloadProgress(key, done, total);
                    } else {
                        listener.onDownloadEnd(key, event);
                    }
                }
            }
        });
    }
}
