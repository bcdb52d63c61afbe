package cameraconfig;

/** Who drives the camera: the renderer itself, or the screen's own camera (CUSTOM). */
public enum CameraSource {
    DEFAULT,
    CUSTOM
}
