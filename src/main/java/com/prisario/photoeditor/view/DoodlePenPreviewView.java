/*
 * Shows the brush size while a size slider is dragged: a filled circle, centred, as wide as the
 * stroke. The width is given in pixels, or as slider progress (0..100) scaled to the view's size.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DoodlePenPreviewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    /**
     * Progress last given to setPaintStrokeProgress, or -1 when the width was given in pixels.
     */
    private int progress = -1;

    public DoodlePenPreviewView(Context context) {
        this(context, null);
    }

    public DoodlePenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
        progress = -1;
        invalidate();
    }

    /**
     * Progress 0..100: 100 fills the view, 0 is a dot.
     */
    public void setPaintStrokeProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight());
        float width = progress >= 0 ? Math.max(2f, max * progress / 100f) : Math.min(strokeWidth, max);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2f, paint);
    }
}
