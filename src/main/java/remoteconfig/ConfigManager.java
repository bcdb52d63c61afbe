package remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads online configs. For each request it reads the cached version (local copy, else asset),
 * asks the version policy whether a check is due, downloads the server version file and, when it
 * is newer, the data file, which then replaces the local copy. The data is finally parsed from the
 * local copy, else from the asset, and the listener gets the result on the main thread.
 */
public class ConfigManager {

    private static final int TIMEOUT_MS = 15000;

    private static ConfigManager sInstance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigManager();
        }
        return sInstance;
    }

    /**
     * Runs the request on a background thread, one request at a time, so two loads never write the
     * same local file at once.
     */
    public <T, V> void load(final ConfigParams<T, V> params) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ConfigResult<T> result = loadNow(params);
                if (params.listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            params.listener.onConfigLoaded(result);
                        }
                    });
                }
            }
        });
    }

    <T, V> ConfigResult<T> loadNow(ConfigParams<T, V> params) {
        Context context = AppContext.getInstance().getApplication();
        Exception error = null;
        boolean updated = false;
        try {
            V cacheVersion = read(context, params.versionHandler);
            // Without any cached version there is nothing to compare, so the server copy is taken.
            if (cacheVersion == null || params.versionPolicy.needCheck(cacheVersion)) {
                byte[] versionBytes = download(params.versionHandler.getRemoteUrl());
                V latestVersion = params.versionHandler.loadFromStream(new ByteArrayInputStream(versionBytes));
                params.versionPolicy.updateCheckTime(System.currentTimeMillis());
                if (cacheVersion == null || params.versionPolicy.compareVersion(cacheVersion, latestVersion) < 0) {
                    // The data is written before the version file: if the data download fails, the
                    // old version stays and the next check tries again.
                    writeFile(params.dataHandler.getLocalPath(), download(params.dataHandler.getRemoteUrl()));
                    writeFile(params.versionHandler.getLocalPath(), versionBytes);
                    updated = true;
                }
            }
        } catch (Exception e) {
            error = e;
        }

        T data = null;
        int from = ConfigResult.FROM_ASSET;
        try {
            File local = new File(params.dataHandler.getLocalPath());
            if (local.isFile()) {
                from = updated ? ConfigResult.FROM_REMOTE : ConfigResult.FROM_LOCAL;
                data = readStream(new FileInputStream(local), params.dataHandler);
            } else {
                data = readStream(context.getAssets().open(params.dataHandler.getAssetPath()), params.dataHandler);
            }
        } catch (Exception e) {
            if (error == null) {
                error = e;
            }
        }
        int result = data == null ? ConfigResult.RESULT_FAILED
                : (updated ? ConfigResult.RESULT_UPDATED : ConfigResult.RESULT_UNCHANGED);
        return new ConfigResult<>(from, result, data, error);
    }

    /**
     * Reads the local copy when there is one, else the asset; null when neither can be read.
     */
    private static <V> V read(Context context, CacheHandler<V> handler) {
        try {
            File local = new File(handler.getLocalPath());
            if (local.isFile()) {
                return readStream(new FileInputStream(local), handler);
            }
            return readStream(context.getAssets().open(handler.getAssetPath()), handler);
        } catch (Exception e) {
            return null;
        }
    }

    private static <V> V readStream(InputStream in, CacheHandler<V> handler) throws IOException {
        try {
            return handler.loadFromStream(in);
        } finally {
            in.close();
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Writes through a temporary file and renames it, so a reader never sees half a file.
     */
    private static void writeFile(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        if (file.exists()) {
            file.delete();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot rename " + temp);
        }
    }
}
