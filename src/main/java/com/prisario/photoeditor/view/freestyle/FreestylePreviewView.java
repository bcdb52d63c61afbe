/*
 * Renders a thumbnail of a template's layout. Each entry becomes a shape path placed by fractional
 * centre and size within the view, then rotated. Paths are drawn with a white fill and a stroke
 * that is gray, or accent-colored while the view is selected. They are built at four times view
 * scale and drawn with the canvas scaled back down. They are rebuilt whenever the template or view
 * size changes, and the view always measures square.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.freestyle.template.LayoutInfo;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import shape.ShapeDimensions;
import shape.ShapeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图版式预览
 */
public class FreestylePreviewView extends View {
    private Template template;
    /**
     * The paths are built in coordinates 4 times the view's pixels, and onDraw divides by this
     * again. The 6dp stroke therefore appears 1.5dp wide on screen.
     */
    private float scale;
    private Paint paint;
    private List<Path> paths = new ArrayList<>();
    private int defaultColor;
    private int selectedColor;

    public FreestylePreviewView(Context context) {
        this(context, null);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestylePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scale = 4;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultColor = 0xff919291;
        selectedColor = ContextCompat.getColor(context, ColorRes.accent);
    }

    private void initPath() {
        paths.clear();
        if (template == null) {
            return;
        }

        for (LayoutInfo layoutInfo : template.getLayoutInfo()) {
            float width;
            float height;
            // Type 0 takes its aspect ratio from getPreviewRatio, and other types take it from
            // ShapeFactory's dimensions. For example, size 0.5 on a 200px view gives width 100,
            // and a ratio of 2 gives height 50.
            if (layoutInfo.getType() == 0) {
                width = layoutInfo.getSize() * getWidth();
                height = width / layoutInfo.getPreviewRatio();
            } else {
                ShapeDimensions shapeDimensions = ShapeFactory.getShapeSize(getContext(), layoutInfo.getType());
                float ratio = shapeDimensions.getWidth() / shapeDimensions.getHeight();
                width = layoutInfo.getSize() * getWidth();
                height = width / ratio;
            }
            RectF rect = new RectF();
            // The centre is stored as fractions of the view's width and height.
            float x = layoutInfo.getCenterX() * getWidth();
            float y = layoutInfo.getCenterY() * getHeight();
            rect.set((x - width / 2) * scale, (y - height / 2) * scale, (x + width / 2) * scale, (y + height / 2) * scale);
            Matrix matrix = new Matrix();
            // The rotation, in degrees, turns the shape around the centre of its own scaled
            // rectangle.
            matrix.setRotate(layoutInfo.getRotate(), rect.centerX(), rect.centerY());
            Path path = new Path();
            Path shapePath = ShapeFactory.createPath(getContext(), layoutInfo.getType(), rect, layoutInfo.getRadius());
            // Adding the shape through the matrix bakes the rotation into the stored path, so
            // onDraw needs no per-shape transform.
            path.addPath(shapePath, matrix);
            paths.add(path);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (template == null) {
            return;
        }
        // The background uses the same color as the outlines, so a selected preview is tinted
        // entirely in the accent color.
        canvas.drawColor(isSelected() ? selectedColor : defaultColor);
        canvas.save();
        canvas.scale(1 / scale, 1 / scale);
        for (Path path : paths) {
            // Filling white first lets the stroke drawn next outline the shape on top.
            paint.setColor(0xffffffff);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            paint.setColor(isSelected() ? selectedColor : defaultColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dpToPx(getContext(), 6));
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED spec, getDefaultSize yields 0. Otherwise it yields the spec's size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        // always measured as a square
        int size = Math.min(childWidthSize, childHeightSize);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // The exact square specs make the superclass set, for example, 200x200 when offered
        // 300x200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths depend on the view's pixel size, so a resize rebuilds them.
        initPath();
    }

    public void setTemplate(Template template) {
        this.template = template;
        // A template set before layout builds paths from a zero size, which are rebuilt once
        // onSizeChanged runs.
        initPath();
        invalidate();
    }

}
