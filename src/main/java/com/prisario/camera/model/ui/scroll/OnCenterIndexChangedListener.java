package com.prisario.camera.model.ui.scroll;

/** Told when another item of a centring strip (the camera mode strip) comes to the centre. */
public interface OnCenterIndexChangedListener {
    void onCenterIndexChanged(int index, boolean fromUser);
}
