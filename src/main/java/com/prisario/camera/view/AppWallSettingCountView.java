/*
 * Draws a short count string centred inside a square badge. The badge's side is the text height
 * plus padding. Text size and padding come from XML attributes. Otherwise they fall back to 16 and
 * 6 pixels, with white text and "7" as the starting text.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import r5.StyleableAttributes;

public class AppWallSettingCountView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 16;
    private float textPadding =  6;
    private String text = "7";

    public AppWallSettingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttributes.AppWallSettingCountView);
        // Attribute index 1 holds the text size and index 0 the padding. Both are read in pixels
        // through getDimension.
        textSize = array.getDimension(1, textSize);
        textPadding = array.getDimension(0, textPadding);
        array.recycle();
    }

    /**
     * The pixel value is truncated toward zero: 10dp at density 1.5 gives 15, and 10.5dp gives 15
     * as well.
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    public static float getTextBaseLine(Paint paint, float center) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Gives a baseline that centres the font box on center. For example, with top -20, bottom
        // 5, descent 4 and center 50, the result is 50 - 4 + 12.5 = 58.5.
        return (center - metrics.descent) + (metrics.bottom - metrics.top) / 2f;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height is descent minus ascent (ascent is negative), rounded up. For example, ascent
        // -14.8 and descent 3.9 give 18.7, which becomes 19.
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Multi-character counts are drawn smaller so they fit inside the badge
        if (text != null && text.length() > 1) {
            // Text longer than one character is drawn at 72% size and nudged up half a pixel. A
            // single character uses the full size and is moved 0.5 left and 2 up.
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / (float) 2, getTextBaseLine(paint, getHeight() / (float) 2) - 0.5f, paint);
        } else {
            paint.setTextSize(textSize);
            canvas.drawText(text, getWidth() / (float) 2 - 0.5f, getTextBaseLine(paint, getHeight() / (float) 2) - 2, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring always uses the full text size, so the badge does not shrink for multi-digit
        // counts. The parent's specs are ignored: a text height of 19 plus padding 6 forces a
        // 25×25 view.
        paint.setTextSize(textSize);
        int size = (int) (getTextHeight(paint) + textPadding);
        size = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(size, size);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
