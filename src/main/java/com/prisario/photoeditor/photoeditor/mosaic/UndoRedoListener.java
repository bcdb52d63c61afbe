/*
 * Turns undo and redo counts into button state: a nonzero count enables the matching
 * MosaicActivity button at full opacity, and zero disables and dims it.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import android.view.View;

final class UndoRedoListener implements MosaicChangeListener {
    final MosaicActivity activity;

    UndoRedoListener(MosaicActivity mosaicActivity) {
        activity = mosaicActivity;
    }

    @Override
    public final void onUndoStateChanged(int i) {
        activity.setDoBtnEnable(i != 0, new View[]{activity.undoBtn});
    }

    @Override
    public final void onRedoStateChanged(int i) {
        activity.setDoBtnEnable(i != 0, new View[]{activity.redoBtn});
    }
}
