package cameracore;

import android.graphics.Bitmap;

/** Receives one captured preview frame. */
public interface CaptureCallback {
    void onCaptured(Bitmap bitmap);
}
