package camera;

import cameracore.CustomCamera;

/** Reaches the open camera from the camera screen's controls (the exposure bar). */
public class CameraSettingsManager {

    private static final CameraSettingsManager INSTANCE = new CameraSettingsManager();
    private CustomCamera camera;
    private float exposureCompensation = 0.5f;

    public static CameraSettingsManager getInstance() {
        return INSTANCE;
    }

    /** The camera just opened; the exposure chosen before is put back on it. */
    public void setCamera(CustomCamera camera) {
        this.camera = camera;
        camera.setExposureCompensation(exposureCompensation);
    }

    public float getExposureCompensation() {
        return exposureCompensation;
    }

    public void setExposureCompensation(float value) {
        exposureCompensation = value;
        if (camera != null) {
            camera.setExposureCompensation(value);
        }
    }
}
