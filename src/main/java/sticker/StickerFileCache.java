package sticker;

import com.lb.library.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import c9.HttpHelper;
import http.HttpTask;

/**
 * The sticker list XML kept from the server. refresh() fetches it in the background (at most once
 * a day) into the app's files; getConfigPath() gives the kept file, or null before a first fetch,
 * when the list falls back to the asset copy.
 */
public final class StickerFileCache {

    /** Where the list is fetched from: a setting (this system property, else the code's server). */
    public static String configUrl = System.getProperty("sticker.config_url",
            "https://resources.example/sticker/camera_ar_grid_config_v2.xml");
    private static final long REFRESH_INTERVAL = 24 * 3600_000L;
    private static volatile boolean refreshing;

    private StickerFileCache() {
    }

    private static File getConfigFile() {
        File dir = new File(AppContext.getInstance().getContext().getFilesDir(), "sticker");
        return new File(dir, "camera_ar_grid_config_v2.xml");
    }

    public static String getConfigPath() {
        File file = getConfigFile();
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** Starts a background fetch unless one runs or the kept file is younger than a day. */
    public static void refresh() {
        final File file = getConfigFile();
        if (refreshing || (file.exists() && System.currentTimeMillis() - file.lastModified() < REFRESH_INTERVAL)) {
            return;
        }
        refreshing = true;
        new Thread(() -> {
            try {
                HttpHelper.download(new ConfigTask(configUrl, file));
            } finally {
                refreshing = false;
            }
        }, "StickerFileCache").start();
    }

    /** Downloads to a temp file and puts it in place only when complete. */
    static final class ConfigTask implements HttpTask<Boolean> {
        private final String url;
        private final File target;

        ConfigTask(String url, File target) {
            this.url = url;
            this.target = target;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public void setupConnection(HttpURLConnection connection) {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
        }

        @Override
        public void onStart() {
        }

        @Override
        public Boolean onResponse(String url, HttpURLConnection connection) {
            File temp = new File(target.getPath() + ".tmp");
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } catch (IOException e) {
                temp.delete();
                return false;
            }
            return temp.renameTo(target);
        }

        @Override
        public Boolean onError(Exception e) {
            return false;
        }

        @Override
        public Boolean onCancelled() {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onFinish() {
        }
    }
}
