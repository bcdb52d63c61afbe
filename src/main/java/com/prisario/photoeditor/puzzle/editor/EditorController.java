/*
 * Contract for the editors the activity swaps in: attach their views, render the bitmap to save,
 * take picked images, and save or restore their state.
 */
package com.prisario.photoeditor.puzzle.editor;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.prisario.photoeditor.puzzle.select.SelectImage;

public interface EditorController {
	void attachToParent(ViewGroup vg);

	Bitmap getSaveBitmap();

	void handleImageResult(int requestCode, SelectImage target, String imagePath);

	void resumeEditorState(Object object);

	Object saveEditorState();
}
