/*
 * Draws guide overlays for a bound CollageView, reading that view's state on each draw. While the
 * collage is being adjusted, it draws a dashed outline of every layout's path. For the current
 * layout, a move draws short snap markers on the centre lines that are snapped. A zoom of a
 * scalable layout draws a dashed cross from the centre to each edge.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Iterator;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import com.lb.library.DensityUtil;

public class CollageGuideLineView extends View {
    private Paint linePaint;
    private Drawable lineV;
    private Drawable lineH;
    private CollageView collageView;
    private int lineLength;

    public CollageGuideLineView(Context context) {
        this(context, null);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Length of each snap marker, measured inward from the edge of the layout's bounds.
        lineLength = DensityUtil.dp2px(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorRes.guideLine));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        // Dashes 10px long with 5px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = ContextCompat.getDrawable(context, DrawableRes.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, DrawableRes.guideLineHorizontal);
        // A LightingColorFilter with add 0 multiplies each channel by the guide color, so white
        // parts of the drawables take that color.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.guideLine), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.guideLine), 0));
    }

    public void bindCollageView(CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (collageView == null) {
            return;
        }
        if (collageView.isAdjusting()) {
            CollageLayout layout;
            // The draw sits in the loop's update clause, so it runs after each next(), once for
            // every layout.
            for (Iterator<CollageLayout> iterator = collageView.getCollageLayouts().iterator(); iterator.hasNext(); canvas.drawPath(layout.getPath(), linePaint)) {
                layout = iterator.next();
            }
        }
        if (collageView.getCurrentLayout() == null) {
            return;
        }
        CollageLayout layout = collageView.getCurrentLayout();
        if (collageView.getAction() == CollageAction.MOVE) {
            if (layout.isSnapVertical()) {
                // Vertical markers are 10px wide, centred on centerX, one running down from the
                // top edge and one running up from the bottom edge.
                lineV.setBounds((int) layout.getBounds().centerX() - 5, (int) layout.getBounds().top, (int) layout.getBounds().centerX() + 5, (int) layout.getBounds().top + lineLength);
                lineV.draw(canvas);
                lineV.setBounds((int) layout.getBounds().centerX() - 5, (int) layout.getBounds().bottom - lineLength, (int) layout.getBounds().centerX() + 5, (int) layout.getBounds().bottom);
                lineV.draw(canvas);
            }
            if (layout.isSnapHorizontal()) {
                // Horizontal markers mirror the vertical ones on centerY, one reaching in from the
                // left edge and one from the right.
                lineH.setBounds((int) layout.getBounds().left, (int) layout.getBounds().centerY() - 5, (int) layout.getBounds().left + lineLength, (int) layout.getBounds().centerY() + 5);
                lineH.draw(canvas);
                lineH.setBounds((int) layout.getBounds().right - lineLength, (int) layout.getBounds().centerY() - 5, (int) layout.getBounds().right, (int) layout.getBounds().centerY() + 5);
                lineH.draw(canvas);
            }
        }

        // The four lines meet at the centre and end at the midpoints of the edges, forming a cross
        // the size of the bounds.
        if (collageView.getAction() == CollageAction.ZOOM && layout.isScalable()) {
            canvas.drawLine(layout.getBounds().centerX(), layout.getBounds().centerY(), layout.getBounds().left, layout.getBounds().centerY(), linePaint);
            canvas.drawLine(layout.getBounds().centerX(), layout.getBounds().centerY(), layout.getBounds().centerX(), layout.getBounds().top, linePaint);
            canvas.drawLine(layout.getBounds().centerX(), layout.getBounds().centerY(), layout.getBounds().right, layout.getBounds().centerY(), linePaint);
            canvas.drawLine(layout.getBounds().centerX(), layout.getBounds().centerY(), layout.getBounds().centerX(), layout.getBounds().bottom, linePaint);
        }
    }
}
