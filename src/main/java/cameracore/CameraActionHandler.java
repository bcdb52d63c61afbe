package cameracore;

/** Told when a focus asked for with CustomCamera.focusAt has been done. */
public interface CameraActionHandler {
    void onCameraFocus(boolean isClick, boolean needSmoothFocus);
}
