/*
 * Callback for changes in the view's undo and redo counts.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

public interface MosaicChangeListener {
    void onUndoStateChanged(int count);

    void onRedoStateChanged(int count);
}
