/*
 * Transparent drawing layer laid over an editor. While drawing is enabled, each touch stroke is
 * drawn with the current pen into the layer (the eraser clears it instead) and the layer is handed
 * to DrawManager as a new undo step. Undo and redo show the layer file DrawManager returns.
 * saveCacheBitmap keeps the layer as the committed drawing; showing no file (null) goes back to it,
 * which is how leaving without saving drops the new strokes. Touches are mapped into layer
 * coordinates by layerToView (identity here; DrawView fits a picture into the view).
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import pen.BitmapPen;
import pen.DrawPen;
import pen.EraserPen;

public class DrawBlankView extends View {
    protected Bitmap layer;
    private Bitmap committed;
    protected final Matrix layerToView = new Matrix();
    private final Matrix viewToLayer = new Matrix();
    private DrawConfigure drawConfigure;
    private DrawPen pen;
    private boolean drawEnable;
    private boolean drawing;

    public DrawBlankView(Context context) {
        super(context);
    }

    public DrawBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawConfigure(DrawConfigure drawConfigure) {
        this.drawConfigure = drawConfigure;
    }

    public void setPen(DrawPen pen) {
        this.pen = pen;
    }

    public DrawPen getPen() {
        return pen;
    }

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layer == null && w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        updateMatrix();
    }

    /**
     * Sets layerToView for the current sizes; the blank layer covers the view one to one.
     */
    protected void updateMatrix() {
        layerToView.reset();
    }

    /**
     * Shows the layer saved in the file, or the committed drawing when path is null.
     */
    public void setCacheFilePath(String path) {
        if (layer == null) {
            return;
        }
        layer.eraseColor(0);
        Canvas canvas = new Canvas(layer);
        Bitmap source = path != null ? BitmapFactory.decodeFile(path) : committed;
        if (source != null) {
            canvas.drawBitmap(source, 0, 0, null);
        }
        invalidate();
    }

    /**
     * Keeps the current layer as the committed drawing.
     */
    public void saveCacheBitmap() {
        if (layer != null) {
            committed = layer.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    private void preparePen() {
        boolean bitmapPen = pen instanceof BitmapPen;
        pen.setSize(bitmapPen ? drawConfigure.getBitmapStrokeWidth() : drawConfigure.getPenStrokeWidth());
        if (!(pen instanceof EraserPen)) {
            pen.setColor(drawConfigure.getColor());
            pen.setAlpha(drawConfigure.getAlpha() * 255 / 100);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawEnable || pen == null || drawConfigure == null || layer == null) {
            return false;
        }
        layerToView.invert(viewToLayer);
        float[] point = {event.getX(), event.getY()};
        viewToLayer.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                preparePen();
                pen.onDown(point[0], point[1]);
                drawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    pen.onMove(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    pen.onUp(point[0], point[1]);
                    commitStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                pen.reset();
                drawing = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void commitStroke() {
        drawing = false;
        Canvas canvas = new Canvas(layer);
        if (pen instanceof EraserPen) {
            // The eraser's stroke is drawn as a mask, then cut out of the layer.
            Bitmap mask = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
            pen.draw(new Canvas(mask));
            Paint clear = new Paint();
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, clear);
            mask.recycle();
        } else {
            pen.draw(canvas);
        }
        pen.reset();
        DrawManager.getInstance().push(layer);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) {
            return;
        }
        canvas.save();
        canvas.concat(layerToView);
        drawBelowLayer(canvas);
        canvas.drawBitmap(layer, 0, 0, null);
        if (drawing && !(pen instanceof EraserPen)) {
            pen.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Draws what lies under the layer, in layer coordinates; nothing for the blank layer.
     */
    protected void drawBelowLayer(Canvas canvas) {
    }
}
