package com.prisario.camera.model.download;

/** Posted when a sticker bundle download ends; path is the download's task key. */
public class StickerDownloadedEvent {

    private final String path;
    private final boolean success;

    public StickerDownloadedEvent(String path, boolean success) {
        this.path = path;
        this.success = success;
    }

    public String getPath() {
        return path;
    }

    public boolean isSuccess() {
        return success;
    }
}
