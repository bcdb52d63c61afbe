package com.android.camera;

/**
 * Marks an object that camera event listeners can be registered with.
 */
public interface EventSource {
}
