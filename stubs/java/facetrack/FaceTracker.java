/* Stand-in for the beauty/AR SDK's face tracker (a wrapper name of the SDK); the SDK cannot be had. */
package facetrack;

import android.content.Context;

/** Face tracking; the stand-in tracks nothing. */
public class FaceTracker {
    private static final FaceTracker INSTANCE = new FaceTracker();
    private boolean started;

    public static FaceTracker getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        started = true;
    }

    public void reset() {
    }

    public void release() {
        started = false;
    }
}
