/*
 * Draws a single line of text centred in its bounds. It reports the measured text size as its
 * intrinsic size, so layouts can fit around it. The Paint is built once and then restyled, and the
 * width and height are measured in the constructor and in setText.
 */
package com.android.camera.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class TextDrawable extends Drawable {
    /**
     * Created lazily in updatePaint, so updatePaint must run before any measurement.
     */
    private Paint paint;
    private boolean bold;
    private CharSequence text;
    /**
     * The measured text advance, rounded to the nearest pixel. For example, 37.6 becomes 38.1,
     * which truncates to 38.
     */
    private int textWidth;
    /**
     * The font's recommended line spacing, taken from getFontMetricsInt with a null argument.
     */
    private int textHeight;

    public TextDrawable(Resources resources) {
        this(resources, "");
    }

    public TextDrawable(Resources resources, CharSequence text) {
        this.text = text;
        updatePaint();
        // 15sp text size
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0F, resources.getDisplayMetrics());
        paint.setTextSize(applyDimension);
        textWidth = (int)(paint.measureText(this.text, 0, this.text.length()) + 0.5);
        textHeight = paint.getFontMetricsInt(null);
    }

    /**
     * The paint is anti-aliased, white and centre-aligned. Bold adds a black shadow with radius 10
     * and no offset, and regular removes the shadow.
     */
    private void updatePaint() {
        if(paint == null) {
            paint = new Paint(1);
        }
        paint.setColor(-1);
        paint.setTextAlign(Paint.Align.CENTER);
        if(bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setShadowLayer(10.0f, 0.0f, 0.0f, -16777216);
        }else {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
    }

    /**
     * The measured size is not recomputed here, so call setText afterwards to measure with the
     * bold typeface.
     */
    public final void enableBold() {
        bold = true;
        updatePaint();
    }

    public final void setText(CharSequence text) {
        this.text = text;
        textWidth = (int)(paint.measureText(this.text, 0, this.text.length()) + 0.5);
        textHeight = paint.getFontMetricsInt(null);
    }

    @Override
    public final void draw(Canvas canvas) {
        if(text != null) {
            Rect bounds = getBounds();
            // Align.CENTER centres the text on centerX, and centerY is the baseline, so the glyphs
            // sit above the vertical centre.
            canvas.drawText(text, 0, text.length(), (float)bounds.centerX(), (float)bounds.centerY(), paint);
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return textHeight;
    }

    @Override
    public final int getIntrinsicWidth() {
        return textWidth;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
