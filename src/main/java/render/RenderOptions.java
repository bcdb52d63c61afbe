package render;

import android.graphics.SurfaceTexture;

import cameraconfig.CameraSource;
import cameraconfig.CameraType;
import cameracore.CustomCamera;

/**
 * How a CameraRenderer starts: the camera facing, who drives the camera, and (for CUSTOM) the
 * provider that hands the renderer the screen's camera once the preview texture exists.
 */
public class RenderOptions {

    /** Gives the camera that feeds the given preview texture. */
    public interface CameraProvider {
        CustomCamera getCamera(SurfaceTexture previewTexture);
    }

    private CameraType cameraType = CameraType.CAMERA_FRONT;
    private CameraSource cameraSource = CameraSource.DEFAULT;
    public CameraProvider cameraProvider;

    public RenderOptions setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
        return this;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public RenderOptions setCameraSource(CameraSource cameraSource) {
        this.cameraSource = cameraSource;
        return this;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }
}
