/*
 * Told when a filter stack operation (load, undo, redo, reset) has finished.
 */
package com.prisario.photoeditor.view.photo;

public interface CompletionListener {
    void onComplete();
}
