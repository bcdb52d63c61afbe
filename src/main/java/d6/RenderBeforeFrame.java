package d6;

import java.util.concurrent.Executor;

import download.DownloadListener;

/**
 * A download request for statistics.CameraStatistics: the key that identifies the download, the
 * url, the resolver that gives the file for the url, the listener, and the executor to run on
 * (the download executor when none is set). It may carry the app update config (the app version
 * and the url of the update description) of the server it downloads from.
 */
public class RenderBeforeFrame {

    private String key;
    private String url;
    private DownloadPathResolver pathResolver;
    private DownloadListener listener;
    private Executor executor;
    private int updateVersion;
    private String updateUrl;

    public RenderBeforeFrame setKey(String key) {
        this.key = key;
        return this;
    }

    public RenderBeforeFrame setUrl(String url) {
        this.url = url;
        return this;
    }

    public RenderBeforeFrame setPathResolver(DownloadPathResolver pathResolver) {
        this.pathResolver = pathResolver;
        return this;
    }

    public RenderBeforeFrame setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public RenderBeforeFrame setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    public RenderBeforeFrame setUpdateConfig(int updateVersion, String updateUrl) {
        this.updateVersion = updateVersion;
        this.updateUrl = updateUrl;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public DownloadPathResolver getPathResolver() {
        return pathResolver;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public Executor getExecutor() {
        return executor;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
