package com.prisario.camera.model.ui.rotate;

import android.view.OrientationEventListener;

import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device orientation and turns registered views so their content stays upright while
 * the camera screen itself stays in portrait. The sensor runs while at least one listener is
 * registered, until stop().
 */
public class RotationObserver {

    /** A view that turns itself to the given rotation in degrees (0, 90, 180 or 270). */
    public interface OnRotationListener {
        void rotation(float rotation);
    }

    private static final RotationObserver INSTANCE = new RotationObserver();
    private final List<OnRotationListener> listeners = new ArrayList<>();
    private OrientationEventListener sensor;
    private float rotation;

    public static RotationObserver getInstance() {
        return INSTANCE;
    }

    public void register(OnRotationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listener.rotation(rotation);
        start();
    }

    public void unregister(OnRotationListener listener) {
        listeners.remove(listener);
    }

    private void start() {
        if (sensor == null) {
            sensor = new OrientationEventListener(AppContext.getInstance().getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation != ORIENTATION_UNKNOWN) {
                        onOrientation(orientation);
                    }
                }
            };
        }
        if (sensor.canDetectOrientation()) {
            sensor.enable();
        }
    }

    public void stop() {
        if (sensor != null) {
            sensor.disable();
        }
    }

    /**
     * Rounds the device orientation to a quarter turn; the views turn the other way, so a device
     * held at 90 degrees shows them at 270.
     */
    void onOrientation(int orientation) {
        int rounded = ((orientation + 45) / 90 * 90) % 360;
        float newRotation = (360 - rounded) % 360;
        if (newRotation != rotation) {
            rotation = newRotation;
            for (OnRotationListener listener : new ArrayList<>(listeners)) {
                listener.rotation(rotation);
            }
        }
    }
}
