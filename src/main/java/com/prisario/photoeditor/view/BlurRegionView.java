/*
 * Outline of the blur tool's focus region, laid over the photo while a finger is down. Centre and
 * radius are fractions of the view (the radius and the centre's x of its width, the centre's y of
 * its height). Type 0 draws the focus circle, type 1 the band of the linear blur (two lines the
 * radius above and below the centre). The sharp area is clear and the rest lightly dimmed.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class BlurRegionView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX = 0.5f, centerY = 0.5f, radius = 0.25f;
    private int type;

    public BlurRegionView(Context context) {
        this(context, null);
    }

    public BlurRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffffffff);
        dimPaint.setColor(0x55ffffff);
        setVisibility(INVISIBLE);
    }

    public void setParams(float centerX, float centerY, float radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        invalidate();
    }

    /**
     * 0 for the circle of the gaussian and radial blurs, 1 for the band of the linear blur.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = centerX * getWidth();
        float cy = centerY * getHeight();
        float r = radius * getWidth();
        Path sharp = new Path();
        if (type == 1) {
            sharp.addRect(0, cy - r, getWidth(), cy + r, Path.Direction.CW);
        } else {
            sharp.addCircle(cx, cy, r, Path.Direction.CW);
        }
        Path dim = new Path();
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.op(sharp, Path.Op.DIFFERENCE);
        canvas.drawPath(dim, dimPaint);
        if (type == 1) {
            canvas.drawLine(0, cy - r, getWidth(), cy - r, linePaint);
            canvas.drawLine(0, cy + r, getWidth(), cy + r, linePaint);
        } else {
            canvas.drawCircle(cx, cy, r, linePaint);
        }
    }
}
