/*
 * Keeps event listeners through weak references, so registering a listener does not keep it alive.
 * Additions are synchronized on the list and skip any listener that is already present.
 */
package com.android.camera.app;

import android.content.Context;

import com.android.camera.EventListener;
import com.android.camera.EventSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A basic implementation of EventSource that holds weakly
 * referenced listeners.
 */
public final class ListenerRegistry implements EventSource {
    private final Context context;
    private final ArrayList listeners;

    public ListenerRegistry(Context context) {
        this.context = context;
        listeners = new ArrayList();
    }

    public final void addListener(EventListener listener) {
        synchronized (listeners) {
            int index = -1;
            // A linear scan that passes over cleared references without removing them.
            for (int i = 0; i < listeners.size(); i++) {
                EventListener listener2 = (EventListener) ((WeakReference) listeners.get(i)).get();
                // Identity, not equals, decides duplicates, so two equal but distinct listeners
                // are both kept.
                if (listener2 != null && listener2 == listener) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                listeners.add(new WeakReference(listener));
            }
        }
    }
}
