package com.android.camera;

/**
 * Marks an object that listens to the camera app's events.
 */
public interface EventListener {
}
