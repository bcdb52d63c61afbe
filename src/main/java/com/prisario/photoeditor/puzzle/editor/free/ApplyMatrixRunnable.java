/*
 * Restores the sticker matrices saved by PuzzleFreeController.saveEditorState, matching each photo
 * to its matrix by SelectImage.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.graphics.Matrix;

import com.prisario.photoeditor.puzzle.editor.PhotoHolder;
import com.prisario.photoeditor.view.sticker.PhotoSticker;

import java.util.Iterator;
import java.util.Map;

final class ApplyMatrixRunnable
        implements Runnable {

    ApplyMatrixRunnable(PuzzleFreeController freeController,
                        Object editorState) {
        puzzleFreeController = freeController;
        state = editorState;
    }

    public final void run() {
        if (state == null)
        {
            return;
        }
        Map matrices = (Map)this.state;
        // A null state, or a map whose size differs from the photo count, is ignored entirely,
        // leaving the stickers where the template placed them. A photo whose SelectImage is not a
        // key in the map is passed a null matrix.
        if (puzzleFreeController.photos.size() != matrices.size()) return;
        Iterator iterator = puzzleFreeController.photos.iterator();
        while (true)
        {
            if (!iterator.hasNext()) return;
            PhotoHolder photoHolder = (PhotoHolder)iterator.next();
            PhotoSticker photoSticker = photoHolder.getPhotoSticker();
            if (photoSticker != null)
            {
                photoSticker.setMatrix((Matrix)matrices.get(photoHolder.getSelectImage()));
            }
        }
    }

    final Object state;
    final PuzzleFreeController puzzleFreeController;
}
