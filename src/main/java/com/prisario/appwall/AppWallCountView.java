/*
 * Square white badge that draws a short count text centred in itself. Its side follows the text
 * height at 14 dp plus 3 dp, and texts longer than one character are drawn at 72% size.
 */
package com.prisario.appwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class AppWallCountView extends View {
    private Paint paint;
    private float textSize;
    private String text = "7";

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setColor(Color.WHITE);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.textSize = dp2px(this.getContext(), 14.0F);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the cast truncates, so 3 dp at density 1.5 gives 4
     * px.
     */
    public static int dp2px(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, metrics);
        return (int) density;
    }

    /**
     * Moves the centre down by half the full font height less the descent; with top -15, bottom 5
     * and descent 4, the baseline is centerY + 6.
     */
    public static float getTextBaseLine(Paint paint, float centerY) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = centerY - fontMetrics.descent;
        return baseline + (fontMetrics.bottom - fontMetrics.top) / 2.0F;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil((double) (fontMetrics.descent - fontMetrics.ascent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // longer counts are drawn smaller to fit the badge
        if (this.text != null && this.text.length() > 1) {
            this.paint.setTextSize(this.textSize * 0.72F);
            canvas.drawText(this.text.toString(), (float) this.getWidth() / 2.0F, getTextBaseLine(this.paint, (float) this.getHeight() / 2.0F) - 0.5F, this.paint);
        } else if (this.text != null) {
            this.paint.setTextSize(this.textSize);
            canvas.drawText(this.text.toString(), (float) this.getWidth() / 2.0F - 0.5F, getTextBaseLine(this.paint, (float) this.getHeight() / 2.0F) - 2.0F, this.paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The text size is reset first because onDraw may have left the smaller 72% size on the
        // paint.
        this.paint.setTextSize(this.textSize);
        int size = getTextHeight(this.paint) + dp2px(this.getContext(), 3.0F);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        // The width spec is passed for both dimensions, so the view is always square whatever the
        // parent allows.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setText(String text) {
        // Only redraws, since the measured size does not depend on the text.
        this.text = text;
        this.invalidate();
    }
}
