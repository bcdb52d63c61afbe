/*
 * Draws user strokes onto a copy of a saved source image and overlays that bitmap on the texture.
 * setSourceBitmap stores the image as JPEG bytes, and addStroke pushes strokes onto an undo stack.
 * undo and redo move the top stroke between the two stacks, and apply replays every stroke on the
 * undo stack each time it runs. The listener receives both stack sizes after each change, and
 * redraw only notifies the base class.
 */
package com.prisario.photoeditor.photoeditor.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.effect.Effect;

import com.prisario.photoeditor.photoeditor.action.DrawPaint;
import com.prisario.photoeditor.view.photo.PhotoFactory;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

/**
 * filter of drawing
 */
public final class DrawingFilter extends CropState
{
	private byte[] bitmapBytes;
	private final Vector<Stroke> undoStack = new Vector<Stroke>(), redoStack = new Vector<Stroke>();
	private DrawingListener drawer;

	public final void setSourceBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Quality 100 keeps the stored copy close to the original, and these bytes are decoded
		// again on every apply.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		bitmapBytes = os.toByteArray();
	}
	
	public final void addStroke(Path pathSRC, int color, float size, boolean erase)
	{
		// Adding a stroke leaves the redo stack as it is, and callers drop redo history with
		// clearRedo.
		undoStack.add(new Stroke(color, pathSRC, size, erase));
		if (drawer != null) {
			drawer.onUndoSizeChanged(undoStack.size());
			drawer.onRedoSizeChanged(redoStack.size());
		}
	}
	
	public final void setListener(DrawingListener drawer)
	{
		this.drawer = drawer;
	}

	@Override
	public final void apply(PhotoFactory source, PhotoFactory target)
	{
		Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
		// A mutable ARGB_8888 copy is needed because a Canvas can only draw into a mutable bitmap.
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);
		
		Matrix matrix = new Matrix();
		// Stroke paths are in unit coordinates and the matrix scales them to pixels, e.g. (0.5,
		// 0.5) on a 1000x800 bitmap becomes (500, 400).
		matrix.setRectToRect(new RectF(0, 0, 1, 1), new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), Matrix.ScaleToFit.FILL);
		Path path = new Path();
		Paint paint = new DrawPaint();
		for(Stroke stroke : undoStack)
		{
			paint.setColor(stroke.color);
			paint.setStrokeWidth(stroke.width);
			paint.setFilterBitmap(stroke.erase);
			// DST_OUT clears the overlay pixels under an erase stroke, while normal strokes paint
			// over with SRC_OVER.
			if(stroke.erase)
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			else
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			path.set(stroke.path);
			path.transform(matrix);
			canvas.drawPath(path, paint);
		}
		
		Effect overlay = createEffect("android.media.effect.effects.BitmapOverlayEffect");
		overlay.setParameter("bitmap", bitmap);
		overlay.apply(source.getTextureId(), source.getWidth(), source.getHeight(), target.getTextureId());
	}
	
	public final Vector<Stroke> undo()
	{
		// This needs a nonempty undo stack, because lastElement throws on an empty Vector. It
		// returns the live stack rather than a copy.
		redoStack.add(undoStack.lastElement());
		undoStack.remove(undoStack.size() - 1);
		if (drawer != null) {
			drawer.onUndoSizeChanged(undoStack.size());
			drawer.onRedoSizeChanged(redoStack.size());
		}
		return undoStack;
	}
	
	public final Vector<Stroke> redo()
	{
		undoStack.add(redoStack.lastElement());
		redoStack.remove(redoStack.size() - 1);
		if (drawer != null) {
			drawer.onUndoSizeChanged(undoStack.size());
			drawer.onRedoSizeChanged(redoStack.size());
		}
		return undoStack;
	}
	
	public final void clearRedo()
	{
		redoStack.clear();
		if (drawer != null) {
			drawer.onUndoSizeChanged(undoStack.size());
			drawer.onRedoSizeChanged(redoStack.size());
		}
	}
	
	public final void redraw()
	{
		notifyChanged();
	}
}
