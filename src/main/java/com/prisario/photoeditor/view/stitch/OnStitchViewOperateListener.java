/*
 * Told by StitchView when a photo is selected, or null when the selection is cleared.
 */
package com.prisario.photoeditor.view.stitch;

import com.prisario.photoeditor.entity.StitchPhoto;

public interface OnStitchViewOperateListener {
    void onSelect(StitchPhoto stitchPhoto);
}
