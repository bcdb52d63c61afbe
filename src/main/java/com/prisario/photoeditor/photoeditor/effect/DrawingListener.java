/*
 * Receives the drawing undo and redo stack sizes after each change.
 */
package com.prisario.photoeditor.photoeditor.effect;

/**
 * listener of drawing
 */
public interface DrawingListener
{
	void onUndoSizeChanged(int size);

	void onRedoSizeChanged(int size);
}
