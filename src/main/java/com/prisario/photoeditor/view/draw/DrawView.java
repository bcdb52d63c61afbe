/*
 * Drawing layer over a picture: the picture is shown fitted into the view and the layer has the
 * picture's own size, so strokes land on the picture's pixels. createSaveBitmap returns the
 * picture with the drawing on it.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

public class DrawView extends DrawBlankView {
    private Bitmap originalBitmap;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        layer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawing tool has no other mode: a picture to draw on takes strokes at once.
        setDrawEnable(true);
        updateMatrix();
        invalidate();
    }

    @Override
    protected void updateMatrix() {
        layerToView.reset();
        if (originalBitmap != null && getWidth() > 0 && getHeight() > 0) {
            layerToView.setRectToRect(new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void drawBelowLayer(Canvas canvas) {
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, 0, 0, null);
        }
    }

    public Bitmap createSaveBitmap() {
        Bitmap result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(layer, 0, 0, null);
        return result;
    }
}
