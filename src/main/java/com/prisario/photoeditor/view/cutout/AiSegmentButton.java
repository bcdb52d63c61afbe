/*
 * Draws a round button with an optional label. onSizeChanged stores a circle inscribed in the view
 * and a 14dp strip along its bottom edge. onDraw clips to that circle, fills it with the button
 * color and lets the image view draw its icon on top. Only while setShowAd(true) is in effect does
 * it also paint a white strip with a centered "AD" label. The paints are built once in the
 * constructor and reused on every draw.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.view.square.SquareImageView;
import com.lb.library.DensityUtil;

import app.resources.ColorRes;
import app.resources.DrawableRes;

public class AiSegmentButton extends SquareImageView {
    private Path path = new Path();
    private RectF textBgRect = new RectF();
    private Rect textRect = new Rect();
    private boolean showAd;
    private String text = "AD";
    private Paint textBgPaint;
    private TextPaint textPaint;

    public AiSegmentButton(Context context) {
        this(context, null);
    }

    public AiSegmentButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiSegmentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_INSIDE centers the icon and never scales it up, only down when it is larger than
        // the view.
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.aiSegmentIcon));

        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setColor(Color.WHITE);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.sp2px(context, 10f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ContextCompat.getColor(getContext(), ColorRes.buttonColor));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair limits the circular clip to this draw, so the fill, the icon and
        // the strip's corners are all cut to the circle.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawColor(ContextCompat.getColor(getContext(), ColorRes.buttonColor));
        super.onDraw(canvas);
        if (showAd) {
            canvas.drawRect(textBgRect, textBgPaint);
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // With Align.CENTER the x coordinate already centers the text. Adding half the
            // measured glyph height to the strip's center lowers the baseline so the glyphs sit
            // roughly centered vertically.
            canvas.drawText(text, textBgRect.centerX(), textBgRect.centerY() + textRect.height() / 2.0f, textPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Using the shorter side keeps the circle inside the view. For example, 100x80 gives
        // radius 40, centered at (50, 40).
        float radius = Math.min(w, h) / 2.0f;
        path.reset();
        path.addCircle(w / 2.0f, h / 2.0f, radius, Path.Direction.CW);
        // The strip spans the full width and the bottom 14dp, so inside the circle it shows as a
        // band across the lower edge.
        textBgRect.set(0, h - DensityUtil.dp2px(getContext(), 14.0f), w, h);
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
        // invalidate makes the label appear or disappear at once.
        invalidate();
    }

}
