/*
 * One picture brush of the drawing tool. A built-in brush lives in the app's storage under path
 * (its "icon" file is the thumbnail); a downloadable one is a zip at url on the resource server,
 * saved to savePath and unzipped into path, with its thumbnail at thumb on the server. Two styles
 * are the same brush when their paths are equal.
 */
package com.prisario.photoeditor.view.draw;

public class BitmapPenStyle {
    private final boolean download;
    private final String path;
    private final String url;
    private final String savePath;
    private final String thumb;

    /**
     * A built-in brush at path, relative to the app's storage.
     */
    public BitmapPenStyle(String path) {
        this(false, path, null, null, null);
    }

    /**
     * A brush to download from url (relative to the server) into savePath and unzip into path.
     */
    public BitmapPenStyle(String path, String url, String savePath, String thumb) {
        this(true, path, url, savePath, thumb);
    }

    private BitmapPenStyle(boolean download, String path, String url, String savePath, String thumb) {
        this.download = download;
        this.path = path;
        this.url = url;
        this.savePath = savePath;
        this.thumb = thumb;
    }

    public boolean isDownload() {
        return download;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getThumb() {
        return thumb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapPenStyle && path.equals(((BitmapPenStyle) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
