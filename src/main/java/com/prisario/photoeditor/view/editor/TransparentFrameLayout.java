/*
 * Frame area drawn over a checkerboard, the usual sign for transparent pixels, so the empty parts
 * of a frame picture laid over it can be told apart.
 */
package com.prisario.photoeditor.view.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TransparentFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private final float cellSize;

    public TransparentFrameLayout(Context context) {
        this(context, null);
    }

    public TransparentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        cellSize = 8 * context.getResources().getDisplayMetrics().density;
        paint.setColor(0xffcccccc);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xffffffff);
        int columns = (int) Math.ceil(getWidth() / cellSize);
        int rows = (int) Math.ceil(getHeight() / cellSize);
        for (int r = 0; r < rows; r++) {
            for (int c = r % 2; c < columns; c += 2) {
                canvas.drawRect(c * cellSize, r * cellSize, (c + 1) * cellSize, (r + 1) * cellSize, paint);
            }
        }
        super.onDraw(canvas);
    }
}
