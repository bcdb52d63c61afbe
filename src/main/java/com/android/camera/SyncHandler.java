/*
 * Runs CameraWorker initialization on the looper thread passed in. Message 1 initializes the
 * worker at most once: the initialized flag is checked under the worker's own monitor. Every other
 * message code is ignored.
 */
package com.android.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class SyncHandler extends Handler {
    final CameraWorker owner;

    SyncHandler(CameraWorker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                CameraWorker cameraWorker = this.owner;
                // Holding the worker's lock during the check and the call stops two messages from
                // both seeing initialized as false.
                synchronized(cameraWorker) {
                    if(!cameraWorker.initialized) {
                        cameraWorker.initialize();
                    }
                    break;
                }
            default:
                break;
        }
    }
}
