/*
 * Draws snap guides for the item currently being edited in a bound FreeStyleView. During a MOVE it
 * draws short accent-tinted marks on the view's centre lines, top and bottom for a horizontal snap
 * and left and right for a vertical snap. During a ZOOM of a right-angled item it draws dashed
 * lines from the item's mapped centre toward its corners. Each draw reads the action and item
 * fresh, and nothing is drawn until bindFreestyleView has supplied a view with a current item.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import app.resources.DrawableRes;

public class FreestyleGuideLineView extends View {
    private Drawable lineV;
    private Drawable lineH;
    private Paint linePaint;
    /**
     * Length in pixels of each edge mark, 50dp.
     */
    private int lineLength;
    private FreeStyleView freeStyleView;


    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineLength = DensityUtil.dpToPx(context, 50);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, ColorRes.accent));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(context, 2));
        // Dashes of 10px alternate with 5px gaps.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = ContextCompat.getDrawable(context, DrawableRes.verticalLine);
        lineH = ContextCompat.getDrawable(context, DrawableRes.horizontalLine);
        // Multiplying by the accent color with nothing added tints the line drawables' pixels
        // toward the accent color.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.accent), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ColorRes.accent), 0));
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        this.freeStyleView = freeStyleView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (freeStyleView == null) {
            return;
        }
        if (freeStyleView.getCurrentLayout() == null) {
            return;
        }
        FreestyleItem layout = freeStyleView.getCurrentLayout();
        int x = (int) (getWidth() / 2f);
        int y = (int) (getHeight() / 2f);
        // MOVE and ZOOM are tested separately, so each action shows only its own guides.
        if (freeStyleView.getAction() == TouchAction.MOVE) {
            if (layout.isHorizontalSnapped()) {
                // Each mark is a 10px-wide strip centred on the view's middle column, one running
                // down from the top edge and one running up from the bottom.
                lineV.setBounds(x - 5, 0, x + 5, lineLength);
                lineV.draw(canvas);
                lineV.setBounds(x - 5, getHeight() - lineLength, x + 5, getHeight());
                lineV.draw(canvas);
            }
            if (layout.isVerticalSnapped()) {
                // The same strips are laid horizontally on the middle row, one at the left edge
                // and one at the right.
                lineH.setBounds(0, y - 5, lineLength, y + 5);
                lineH.draw(canvas);
                lineH.setBounds(getWidth() - lineLength, y - 5, getWidth(), y + 5);
                lineH.draw(canvas);
            }
        }
        if (freeStyleView.getAction() == TouchAction.ZOOM && layout.isRightAngle()) {
            float[] centers = layout.getMappedCenter();
            float[] corners = layout.getMappedCorners();
            // The four segments start at the mapped centre. Two run along its row to the x values
            // of the corners at indices 0 and 6, and two run along its column to the y values at
            // indices 1 and 7.
            canvas.drawLine(centers[0], centers[1], corners[0], centers[1], linePaint);
            canvas.drawLine(centers[0], centers[1], centers[0], corners[1], linePaint);
            canvas.drawLine(centers[0], centers[1], corners[6], centers[1], linePaint);
            canvas.drawLine(centers[0], centers[1], centers[0], corners[7], linePaint);
        }
    }
}
