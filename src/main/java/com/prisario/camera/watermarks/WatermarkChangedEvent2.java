package com.prisario.camera.watermarks;

/**
 * Posted after a resource package download succeeds, always with changed set to true.
 */
public class WatermarkChangedEvent2 {

    private boolean changed;

    public WatermarkChangedEvent2(boolean changed) {
        this.changed = changed;
    }

    public boolean getChanged() {
        return changed;
    }
}
