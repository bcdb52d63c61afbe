/*
 * Paints an effect layer (mosaic, blur or a tiled pattern) over a background picture where the
 * finger goes. Each touch gesture is one MosaicStroke: a draw stroke uncovers the layer along its
 * path, an eraser stroke covers it again. Strokes are kept in bitmap coordinates on an undo list;
 * undo moves the last one to a redo list, and a new stroke clears the redo list. The picture is
 * shown centred and scaled to fit; getMosaicBitmap renders the result at the picture's own size.
 */
package com.prisario.photoeditor.photoeditor.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.model.MosaicType;

import java.util.ArrayList;
import java.util.List;

public class DrawMosaicView extends View {
    private Bitmap background;
    private Bitmap mosaicLayer;
    /**
     * Whether mosaicLayer is a small pattern repeated over the picture rather than a picture-sized
     * layer.
     */
    private boolean tiled;
    private MosaicType mosaicType = MosaicType.DRAW;
    private int brushWidth = 15;
    private final List<MosaicStroke> strokes = new ArrayList<>();
    private final List<MosaicStroke> redoStrokes = new ArrayList<>();
    private MosaicStroke current;
    private MosaicChangeListener listener;
    /**
     * Maps the picture onto the view (fit centre) and back.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    public DrawMosaicView(Context context) {
        super(context);
    }

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDoChangeListener(MosaicChangeListener listener) {
        this.listener = listener;
    }

    public void setMosaicBackgroundResource(Bitmap bitmap) {
        background = bitmap;
        updateMatrix();
        invalidate();
    }

    /**
     * @param tiled true for a pattern tile repeated over the picture, false for a layer of the
     *              picture's size (mosaic or blur of it)
     */
    public void setMosaicResource(Bitmap bitmap, boolean tiled) {
        mosaicLayer = bitmap;
        this.tiled = tiled;
        invalidate();
    }

    public void setMosaicType(MosaicType type) {
        mosaicType = type;
    }

    public int getMosaicBrushWidth() {
        return brushWidth;
    }

    public void setMosaicBrushWidth(int width) {
        brushWidth = width;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.add(strokes.remove(strokes.size() - 1));
            notifyStacks();
            invalidate();
        }
    }

    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.remove(redoStrokes.size() - 1));
            notifyStacks();
            invalidate();
        }
    }

    private void notifyStacks() {
        if (listener != null) {
            listener.onUndoStateChanged(strokes.size());
            listener.onRedoStateChanged(redoStrokes.size());
        }
    }

    /**
     * The picture with every stroke applied, at the picture's size; null without a picture.
     */
    public Bitmap getMosaicBitmap() {
        if (background == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        drawLayer(canvas);
        return result;
    }

    /**
     * Draws the uncovered parts of the effect layer in picture coordinates: the strokes are drawn
     * as a mask (eraser strokes clear it), then the layer is kept only where the mask is.
     */
    private void drawLayer(Canvas target) {
        if (mosaicLayer == null || (strokes.isEmpty() && current == null)) {
            return;
        }
        int width = background.getWidth();
        int height = background.getHeight();
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (MosaicStroke stroke : strokes) {
            drawStroke(canvas, paint, stroke);
        }
        if (current != null) {
            drawStroke(canvas, paint, current);
        }
        Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (tiled) {
            layerPaint.setShader(new BitmapShader(mosaicLayer, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(0, 0, width, height, layerPaint);
        } else {
            canvas.drawBitmap(mosaicLayer, null, new RectF(0, 0, width, height), layerPaint);
        }
        target.drawBitmap(mask, 0, 0, null);
        if (!target.isHardwareAccelerated()) {
            mask.recycle();
        }
    }

    private void drawStroke(Canvas canvas, Paint paint, MosaicStroke stroke) {
        paint.setStrokeWidth(stroke.brushWidth);
        paint.setXfermode(stroke.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        paint.setColor(0xff000000);
        canvas.drawPath(stroke.path, paint);
    }

    private void updateMatrix() {
        drawMatrix.reset();
        if (background != null && getWidth() > 0 && getHeight() > 0) {
            drawMatrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        drawMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        canvas.save();
        canvas.concat(drawMatrix);
        canvas.drawBitmap(background, 0, 0, null);
        drawLayer(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new MosaicStroke();
                current.path = new Path();
                current.path.moveTo(point[0], point[1]);
                current.eraser = mosaicType == MosaicType.ERASE;
                // The brush width is in view pixels; in the picture it is scaled with it.
                current.brushWidth = Math.max(1, Math.round(brushWidth * inverseMatrix.mapRadius(1f)));
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                    strokes.add(current);
                    current = null;
                    redoStrokes.clear();
                    notifyStacks();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
