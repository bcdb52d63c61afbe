package cameracore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * The camera screen's sensors: the device orientation (rounded to quarter turns, for the photo's
 * rotation) and, while the front "auto flash" is chosen, the ambient light (for isLowLight).
 */
public class CameraSensorHelper implements SensorEventListener {

    /** Told the new rounded orientation and the one before. */
    public interface OrientationListener {
        void onOrientationSensorChanged(int orientation, int lastOrientation);
    }

    /** Below this many lux a front shot uses the screen as a flash. */
    private static final float LOW_LIGHT_LUX = 10f;

    private final SensorManager sensorManager;
    private final OrientationEventListener orientationListener;
    private OrientationListener listener;
    private int orientation;
    private boolean flashEnabled;
    private boolean enabled;
    private float lux = Float.MAX_VALUE;

    public CameraSensorHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees != ORIENTATION_UNKNOWN) {
                    setRawOrientation(degrees);
                }
            }
        };
    }

    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    /** Rounds to 0, 90, 180 or 270 and tells the listener when the rounded value changes. */
    void setRawOrientation(int degrees) {
        int rounded = ((degrees + 45) / 90 * 90) % 360;
        if (rounded != orientation) {
            int last = orientation;
            orientation = rounded;
            if (listener != null) {
                listener.onOrientationSensorChanged(rounded, last);
            }
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /** The light sensor runs only while the front auto flash is chosen. */
    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
        updateLightSensor();
    }

    public void enable() {
        enabled = true;
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        updateLightSensor();
    }

    public void disable() {
        enabled = false;
        orientationListener.disable();
        updateLightSensor();
    }

    private void updateLightSensor() {
        if (sensorManager == null) {
            return;
        }
        Sensor light = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light == null) {
            return;
        }
        if (enabled && flashEnabled) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this);
            lux = Float.MAX_VALUE;
        }
    }

    /** True when the auto flash is chosen and the last light reading was dark. */
    public boolean isLowLight() {
        return flashEnabled && lux < LOW_LIGHT_LUX;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            lux = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
