package com.android.camera.app;

import com.android.camera.EventSource;

/**
 * An empty event source.
 */
public final class NullEventSource implements EventSource {

}
