/*
 * A LinearLayout that draws a 1 dp divider-colored line across its top edge before its children.
 * All three constructors go through init, which sets up the single stroke Paint.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources.ColorRes;

public class BottomMenuLinearLayout extends LinearLayout {

    private Paint paint;

    public BottomMenuLinearLayout(Context context) {
        super(context);
        init();
    }

    public BottomMenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // This converts 1 dp to pixels so the stroke width follows screen density.
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.DIVIDER));
    }

    /**
     * dispatchDraw runs even when the layout has no background, while a ViewGroup normally skips
     * onDraw in that case.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // divider line along the top edge
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        // Children are dispatched after the line, so they cover it wherever they overlap the top
        // edge.
        super.dispatchDraw(canvas);
    }

}
