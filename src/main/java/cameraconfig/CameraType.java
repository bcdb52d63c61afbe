package cameraconfig;

/** Which camera faces the user. */
public enum CameraType {
    CAMERA_FRONT,
    CAMERA_BACK
}
