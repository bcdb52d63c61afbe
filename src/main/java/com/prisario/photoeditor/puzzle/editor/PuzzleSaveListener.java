/*
 * Callback pair that BitmapSaveTask calls before saving starts and after it ends.
 */
package com.prisario.photoeditor.puzzle.editor;

public interface PuzzleSaveListener {

    void onStart();

    //会返回null.
    void onFinish(String path);
}
