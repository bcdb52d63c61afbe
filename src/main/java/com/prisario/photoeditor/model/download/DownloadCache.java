package com.prisario.photoeditor.model.download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Remembers whether downloaded files exist, so list cells binding many items do not each hit the
 * file system. {@link #flush()} forgets everything; the download manager calls it whenever a
 * download ends.
 */
public class DownloadCache {

    private static final DownloadCache INSTANCE = new DownloadCache();

    private final Map<String, Boolean> exists = new HashMap<>();

    public static DownloadCache getInstance() {
        return INSTANCE;
    }

    /** Whether the file at the path exists (checked once until the next flush). */
    public synchronized boolean contains(String path) {
        Boolean cached = exists.get(path);
        if (cached == null) {
            cached = new File(path).exists();
            exists.put(path, cached);
        }
        return cached;
    }

    public boolean isDownloaded(String path) {
        return contains(path);
    }

    /** Whether a download of the URL is running. */
    public boolean isPending(String url) {
        return DownloadManager.isDownloading(url);
    }

    public synchronized void flush() {
        exists.clear();
    }
}
