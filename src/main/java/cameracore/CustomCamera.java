package cameracore;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import camera.CameraSettingsManager;
import cameraconfig.CameraType;

/**
 * The screen's camera over android.hardware.Camera: opens the front or back camera into the
 * renderer's preview texture, and offers flash/torch, preview ratio, touch focus, zoom and
 * exposure. Events go to the CameraEventListener given to init.
 */
@SuppressWarnings("deprecation")
public class CustomCamera {

    /** Preview ratios by index: full screen (16:9 or longer), 4:3, 1:1 (a 4:3 frame cropped). */
    private static final float[] RATIOS = {16f / 9f, 4f / 3f, 4f / 3f};

    private CameraEventListener listener;
    private Camera camera;
    private int cameraId = -1;
    private boolean front;
    private SurfaceTexture previewTexture;
    private int previewRatio;
    private boolean torchOn;

    public void init(CameraEventListener listener) {
        this.listener = listener;
    }

    /** The preview texture the renderer draws from; an open camera is moved onto it. */
    public void setRenderContext(SurfaceTexture texture) {
        this.previewTexture = texture;
        if (camera != null) {
            startPreview();
        }
    }

    /** Opens the front (true) or back camera, closing any open one. */
    public synchronized void open(boolean front) {
        release();
        int id = findCamera(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        if (id < 0) {
            // A device with one camera opens that one whichever facing was asked.
            id = Camera.getNumberOfCameras() > 0 ? 0 : -1;
        }
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        cameraId = id;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        this.front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        CameraSettingsManager.getInstance().setCamera(this);
        applyPreviewSize();
        startPreview();
        if (listener != null) {
            listener.onCameraOpened();
            listener.onCameraChanged(this.front ? CameraType.CAMERA_FRONT : CameraType.CAMERA_BACK, id);
        }
    }

    /** Opens the other camera. */
    public void switchCamera() {
        open(!front);
    }

    public synchronized void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        torchOn = false;
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    private void startPreview() {
        if (camera == null || previewTexture == null) {
            return;
        }
        try {
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The texture went away with the surface; the next setRenderContext starts again.
        }
    }

    public boolean isFrontCamera() {
        return front;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** The preview size of the open camera, or null. */
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public int getPreviewRatio() {
        return previewRatio;
    }

    /** Picks the largest preview size whose long/short ratio is closest to the ratio's. */
    public synchronized void setPreviewRatio(int index) {
        previewRatio = index;
        if (camera != null) {
            camera.stopPreview();
            applyPreviewSize();
            startPreview();
        }
    }

    private void applyPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        float target = RATIOS[Math.max(0, Math.min(RATIOS.length - 1, previewRatio))];
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float diff = Math.abs(ratio - target);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
    }

    public boolean isFlashSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    public boolean isTorchSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorchOn(boolean on) {
        if (!isTorchSupported()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        torchOn = on;
    }

    /**
     * Focuses (and meters) a square of focusWidth around the touched point of the preview, then
     * tells the handler; smooth is true when the tap also closed a panel.
     */
    public void focusAt(float x, float y, int surfaceWidth, int surfaceHeight, int focusWidth,
                        final boolean smooth, final CameraActionHandler handler) {
        if (camera == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        Rect area = toCameraArea(x, y, surfaceWidth, surfaceHeight, focusWidth);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Area> areas = new ArrayList<>(Collections.singletonList(new Camera.Area(area, 1000)));
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(areas);
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(areas);
        }
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        try {
            camera.cancelAutoFocus();
            camera.autoFocus((success, cam) -> {
                if (handler != null) {
                    handler.onCameraFocus(true, smooth);
                }
            });
        } catch (RuntimeException e) {
            if (handler != null) {
                handler.onCameraFocus(true, smooth);
            }
        }
    }

    /** The camera's area coordinates run from -1000 to 1000 on both axes of the preview. */
    static Rect toCameraArea(float x, float y, int surfaceWidth, int surfaceHeight, int focusWidth) {
        int cx = (int) (x / surfaceWidth * 2000 - 1000);
        int cy = (int) (y / surfaceHeight * 2000 - 1000);
        int half = Math.max(1, (int) (focusWidth / (float) surfaceWidth * 1000));
        int left = Math.max(-1000, Math.min(1000 - 2 * half, cx - half));
        int top = Math.max(-1000, Math.min(1000 - 2 * half, cy - half));
        return new Rect(left, top, left + 2 * half, top + 2 * half);
    }

    public boolean isZoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    /** Scales the current zoom by the pinch factor, within the camera's range. */
    public void setZoom(float scaleFactor) {
        if (!isZoomSupported()) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        int max = parameters.getMaxZoom();
        int zoom = parameters.getZoom();
        int next = Math.round(zoom + (scaleFactor - 1f) * max);
        if (next == zoom) {
            next = zoom + (scaleFactor > 1f ? 1 : scaleFactor < 1f ? -1 : 0);
        }
        parameters.setZoom(Math.max(0, Math.min(max, next)));
        camera.setParameters(parameters);
    }

    /** Sets exposure from 0 (darkest) through 0.5 (none) to 1 (brightest). */
    public void setExposureCompensation(float value) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        int min = parameters.getMinExposureCompensation();
        int max = parameters.getMaxExposureCompensation();
        if (min == 0 && max == 0) {
            return;
        }
        parameters.setExposureCompensation(Math.round(min + (max - min) * value));
        camera.setParameters(parameters);
    }
}
