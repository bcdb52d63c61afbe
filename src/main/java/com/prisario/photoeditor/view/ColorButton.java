/*
 * A square swatch view that paints into a shape path, either a rounded rectangle or a circle.
 * setShapeRegionPath rebuilds the path whenever the size, radius or shape changes, and onMeasure
 * forces width and height to be equal. onDraw picks one of four looks from style: 0 shows a border
 * fill with the "none" icon, 1 shows the picker icon over the picked color or the border color, 2
 * shows a checkerboard, and any other value shows a solid fill. The picker icon's tint is set only
 * inside setColor and only while style is 1, so setStyle(1) must come before setColor for the tint
 * to apply.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import app.resources.DrawableRes;

public class ColorButton extends View {

    private final Drawable noneDrawable, pickerDrawable;
    private final Paint paint;
    private final Path regionPath;
    /**
     * shape 0 means a rounded rectangle and any other value means a circle. style selects the draw
     * branch in onDraw. color is the swatch color.
     */
    private int radius, style, shape, color;
    private boolean isPickerColor;
    private final int colorSpace;
    /**
     * These are the two checkerboard colors: -1 is opaque white (0xFFFFFFFF), and the second is a
     * light grey.
     */
    private final Pair<Integer, Integer> colorPair;

    public ColorButton(Context context) {
        this(context, null);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        regionPath = new Path();
        shape = 0;
        // Style 3 matches none of the first three branches, so by default the view draws a solid
        // fill.
        style = 3;
        colorPair = new Pair<>(-1, 0xffD8D8D8);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        radius = DensityUtil.dp2px(context, 4);
        colorSpace = DensityUtil.dp2px(context, 4);
        noneDrawable = ContextCompat.getDrawable(context, DrawableRes.NONE_ICON);
        // A multiplier of 1 almost zeroes every RGB channel, and the added tint then takes its
        // place, so the icon is recolored to the tint while its alpha is kept.
        noneDrawable.setColorFilter(new LightingColorFilter(1, ContextCompat.getColor(getContext(), ColorRes.TINT)));
        pickerDrawable = ContextCompat.getDrawable(context, DrawableRes.PICKER_ICON);
        // style is still 3 at this point, so this call leaves the picker icon untinted.
        setColor(Color.WHITE, false);
    }

    private void setShapeRegionPath() {
        // The half-dp inset keeps the antialiased edge of the shape inside the view bounds.
        int margin = DensityUtil.dp2px(getContext(), 0.5f);
        if (shape == 0) {
            RectF rectF = new RectF(margin, margin, getWidth() - margin, getHeight() - margin);
            regionPath.reset();
            regionPath.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        } else {
            regionPath.reset();
            // The radius is taken from the width alone, which works because onMeasure makes the
            // view square.
            regionPath.addCircle(getWidth() / 2f, getHeight() / 2f, (getWidth() / 2f) - margin, Path.Direction.CCW);
        }
    }

    public int getColor() {
        return color;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (style == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(getContext(), ColorRes.BORDER));
            canvas.drawPath(regionPath, paint);
            noneDrawable.draw(canvas);
        } else if (style == 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(isPickerColor ? color : ContextCompat.getColor(getContext(), ColorRes.BORDER));
            canvas.drawPath(regionPath, paint);
            pickerDrawable.draw(canvas);
        } else if (style == 2) {
            // checkerboard pattern clipped to the shape
            paint.setStyle(Paint.Style.FILL);
            // save and restore keep the clip from affecting anything drawn later on this canvas.
            canvas.save();
            canvas.clipPath(regionPath);
            for (int i = 0; i < this.getWidth(); i += colorSpace) {
                for (int j = 0; j < this.getHeight(); j += colorSpace) {
                    // i and j are always multiples of colorSpace, so their sum alternates the
                    // cells. For example, with colorSpace 8: (0,0) gives 0, which is the first
                    // color; (8,0) gives 8, the second color; (8,8) gives 16 % 16 = 0, the first
                    // color again.
                    paint.setColor((i + j) % (colorSpace * 2) == 0 ? colorPair.first : colorPair.second);
                    canvas.drawRect(i, j, i + colorSpace, j + colorSpace, paint);
                }
            }
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(regionPath, paint);
            // A pure white fill gets an extra 1 dp border stroke on the same path, giving it a
            // visible outline.
            if (color == Color.WHITE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1));
                paint.setColor(ContextCompat.getColor(getContext(), ColorRes.BORDER));
                canvas.drawPath(regionPath, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a minimum of 0 takes the spec size in both AT_MOST and EXACTLY
        // modes. The smaller side is then forced exactly onto both dimensions; for example, 120x80
        // becomes 80x80.
        int widthSize = getDefaultSize(0, widthMeasureSpec);
        int heightSize = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        int realSize = Math.min(childWidthSize, childHeightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setShapeRegionPath();

        // The icons are inset by a quarter of the width on each side, so they fill the middle
        // half. For example, w = 80 gives bounds of 20..60.
        int padding = w / 4;
        noneDrawable.setBounds(padding, padding, w - padding, h - padding);
        pickerDrawable.setBounds(padding, padding, w - padding, h - padding);
    }

    public void setColor(int color, boolean isPickerColor) {
        this.color = color;
        this.isPickerColor = isPickerColor;
        if (style == 1) {
            if (isPickerColor) {
                // For a picked color, the icon turns black when the color's luminance is at least
                // 0.5 and white otherwise, so it contrasts with the fill.
                pickerDrawable.setColorFilter(new LightingColorFilter(1, ColorUtils.calculateLuminance(color) >= 0.5 ? Color.BLACK : Color.WHITE));
            } else {
                pickerDrawable.setColorFilter(new LightingColorFilter(1, ContextCompat.getColor(getContext(), ColorRes.TINT)));
            }
        }
        invalidate();
    }

    public void setRectangleRadius(int radius) {
        this.radius = radius;
        // Before layout the width is 0, so this path stays degenerate until onSizeChanged rebuilds
        // it.
        setShapeRegionPath();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setShapeRegionPath();
        invalidate();
    }

    /**
     * Only the mode changes here; the picker icon's tint is not recomputed, so call setColor
     * afterwards.
     */
    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

}
