/*
 * Callback that BottomOverlayManager calls with the type of each panel it attaches.
 */
package com.prisario.camera.activity.camera.bottom;

public interface BottomOverlayListener {

    void onBottomOverlayChanged(int type);

}
