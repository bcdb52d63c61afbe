/*
 * Draws one shape, described by a ShapeEntity, as a path filled with the default paint style in a
 * square view. One color is used when normal and another when selected. The path is built from the
 * shape's type and dp size against the view bounds. It is rebuilt when the size changes and
 * whenever a new entity is set.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import shape.ShapePathBuilder;

import app.resources.ColorRes;

public class ShapeView extends View {

    private ShapeEntity shapeEntity = new ShapeEntity(0);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path;
    private RectF viewRect;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Converts the entity size from dp to pixels and builds against viewRect; before the first
     * layout viewRect is empty, and onSizeChanged later rebuilds the path with real bounds.
     */
    private void initPath() {
        path.reset();
        path.addPath(ShapePathBuilder.build(getContext(), shapeEntity.getType(), viewRect, DensityUtil.dip2px(getContext(), shapeEntity.getSize())));
    }

    public ShapeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        paint.setColor(ContextCompat.getColor(getContext(), ColorRes.shapeNormal));
        // path and viewRect are created here, at the end of the constructor chain, and initPath
        // relies on both.
        path = new Path();
        viewRect = new RectF();
    }

    public ShapeEntity getShapeEntity() {
        return shapeEntity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with default sizes first only to learn the space offered, then forces both
        // sides to the smaller one, so 300×200 becomes 200×200.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewRect.set(0.0f, 0.0f, (float) w, (float) h);
        initPath();
    }

    public void setSelect(boolean z) {
        // Switches between the selected and normal color resources and redraws; the path itself is
        // unchanged.
        paint.setColor(ContextCompat.getColor(getContext(), z ? ColorRes.shapeSelected : ColorRes.shapeNormal));
        invalidate();
    }

    /**
     * Sets the new path and invalidates, so the view redraws with the new shape.
     */
    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        initPath();
        invalidate();
    }
}
