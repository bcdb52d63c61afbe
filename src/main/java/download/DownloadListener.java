package download;

/**
 * Progress of one download, told by the key it was started with (a url, path or group name).
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    void onDownloadProgress(String key, long downloadedSize, long totalSize);

    /**
     * @param result 0 when the file arrived complete, anything else on failure
     */
    void onDownloadEnd(String key, int result);
}
