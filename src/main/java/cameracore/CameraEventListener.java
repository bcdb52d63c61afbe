package cameracore;

import cameraconfig.CameraType;

/** Told by CustomCamera when a camera has opened and which one it is. */
public interface CameraEventListener {
    void onCameraOpened();

    void onCameraChanged(CameraType cameraType, int currentCameraId);
}
