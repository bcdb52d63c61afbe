/*
 * A square view that fills itself with a GradientDrawable. The fields hold the gradient type,
 * orientation, colors, corner radius and shape. Every setter, and onSizeChanged, calls
 * setDrawable, which pushes all of these into the drawable and resets its bounds; onDraw only
 * draws it. Before the first layout getWidth is 0, so the bounds and any width-based radius stay
 * zero until onSizeChanged.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.utils.GradientUtils;
import com.lb.library.DensityUtil;

public class ColorGradientButton extends View {

    private final GradientDrawable drawable;
    /**
     * gradientType starts at 0, which equals GradientDrawable.LINEAR_GRADIENT. orientation is an
     * int that GradientUtils maps to a drawable orientation.
     */
    private int radius, shape, gradientType, orientation;
    private int[] colors;

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shape = 0;
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        radius = DensityUtil.dp2px(getContext(), 4);
        colors = new int[]{Color.WHITE, Color.BLACK};
        setDrawable();
    }


    private void setDrawable() {
        drawable.setGradientType(gradientType);
        drawable.setOrientation(GradientUtils.getOrientation(orientation));
        drawable.setColors(colors);
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            // A radial gradient is centered horizontally on the bottom edge and reaches the full
            // view width.
            drawable.setGradientCenter(0.5f, 1f);
            drawable.setGradientRadius(getWidth());
        } else {
            drawable.setGradientCenter(0.5f, 0.5f);
        }
        if (shape == 1) {
            // A corner radius of half the width turns the square into a circle; any other shape
            // value uses the stored radius.
            drawable.setCornerRadius((int) (getWidth() / 2f));
        } else {
            drawable.setCornerRadius(radius);
        }
        // The bounds must be reset here because the drawable does not follow the view size on its
        // own.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        int heightSize = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // The view is forced square on the smaller measured side, the same way ColorButton does
        // it.
        int realSize = Math.min(childWidthSize, childHeightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is now known, so the width-based gradient radius, circle corner radius and
        // bounds are recomputed.
        setDrawable();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        setDrawable();
        invalidate();
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
        setDrawable();
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setDrawable();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setDrawable();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setDrawable();
        invalidate();
    }

}
