/*
 * Told by CollageView about taps and changes of the collage: a tap on the background, photos
 * added or removed, any change of the arrangement, a tap on a cell, and a switch of the selected
 * cell.
 */
package com.prisario.photoeditor.view.collage;

public interface CollageOperateListener {
    void onBlankClick();

    void onPhotoAdded();

    void onPhotoRemoved();

    void onCollageChanged();

    void onLayoutClick(CollageLayout collageLayout);

    void onLayoutSwitched(CollageLayout collageLayout);
}
