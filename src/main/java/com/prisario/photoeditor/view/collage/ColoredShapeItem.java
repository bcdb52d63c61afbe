/*
 * Draws a shape from the collage template, filled with the template's color and, optionally,
 * outlined in white. The path is rebuilt from the current bounds on updatePath, and draw fills it,
 * then strokes it when the stroke width is positive.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.collage.template.ShapeInfo;
import shape.ShapePathBuilder;

public class ColoredShapeItem implements ShapeItem {

    private CollageActivity activity;
    private RectF bounds;
    private Path path;
    private Paint fillPaint;
    private Paint strokePaint;
    private float strokeWidth;
    private ShapeInfo shapeInfo;

    public ColoredShapeItem(CollageActivity activity, ShapeInfo shapeInfo) {
        this.activity = activity;
        this.shapeInfo = shapeInfo;
        bounds = new RectF();
        path = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Color.parseColor throws IllegalArgumentException if the template color string is not a
        // valid color.
        fillPaint.setColor(Color.parseColor(shapeInfo.getColor()));
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(Color.WHITE);
        // strokeWidth is still 0 here, so no outline is drawn until updateStrokeWidth runs.
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void updatePath() {
        path.reset();
        // Built from the bounds object returned by getBounds; callers that change those bounds
        // must call this again before the path matches them.
        path.addPath(ShapePathBuilder.createPath(activity, shapeInfo.getType(), bounds, 0));
    }

    @Override
    public RectF getBounds() {
        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public void updateStrokeWidth(float unit) {
        // The outline is a third of the given unit; a unit of 12 gives a 4px stroke.
        strokeWidth = unit / 3;
        strokePaint.setStrokeWidth(strokeWidth);
    }
}
