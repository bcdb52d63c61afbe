/*
 * A plain mutable holder with one getter and setter per field and no checks or derived values.
 * Unset fields stay null or zero, and nothing links name, folder and path, so whoever fills it
 * must keep them consistent.
 */
package com.prisario.photoeditor.manager.save;

/**
 * Metadata of one image being saved: file name, MIME type, size, time, folder, full path and, when
 * written through MediaStore, the folder relative to its storage root.
 */
public class SaveInfo {
    private String name;
    private String mimeType;
    /**
     * Width and height are stored as given, with no check that they are positive.
     */
    private int width;
    private int height;
    private long time;
    private String folder;
    private String path;
    /**
     * Stays null unless a caller sets it.
     */
    private String relativePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
