/*
 * Event with a single flag, which the loader posts as true after a successful resource download.
 */
package com.prisario.camera.watermarks;

public class WatermarkDownloadedEvent {

    private boolean changed;

    public WatermarkDownloadedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean getChanged() {
        return changed;
    }
}
