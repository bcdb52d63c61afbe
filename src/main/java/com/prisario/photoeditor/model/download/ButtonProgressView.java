/*
 * Draws a pill-shaped button whose look follows an int state and a percent. setState and
 * setProgress update these two fields and invalidate, and onDraw reads them on every frame to pick
 * the background, a clipped accent fill and the label. A progress of 100 or more goes through
 * setState(2), which pins progress at 100; any other setState resets it to 0.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import hd.photo.video.selfie.camera.R;

/**
 * Download button of a shop group that fills up while the group downloads. States: 0 ready to
 * download, 1 downloading (the fill shows the progress), 2 downloaded (the button uses the group).
 * Reaching 100 percent switches to state 2.
 */
public class ButtonProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private float progress;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Resetting here means a fresh setState(1) shows an empty fill at 0%.
        progress = state == 2 ? 100 : 0;
        invalidate();
    }

    /** Sets the progress in percent and the downloading state, or the downloaded state at 100. */
    public void setProgress(float progress) {
        if (progress >= 100) {
            setState(2);
            return;
        }
        this.state = 1;
        // Negative input is clamped, so setProgress(-5) shows 0%; fractions are kept, and 42.7 is
        // drawn as "42%".
        this.progress = Math.max(0, progress);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 48dp converted to pixels; resolveSize lets an exact or tighter parent spec override it.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius turns both ends into semicircles.
        float radius = getHeight() / 2f;
        int theme = ContextCompat.getColor(getContext(), R.color.colorAccent);
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(state == 1 ? Color.LTGRAY : theme);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (state == 1) {
            paint.setColor(theme);
            canvas.save();
            // The clip keeps the accent copy to the finished share, e.g. 0..120px of a 300px view
            // at 40; restore drops the clip before the text.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        // Any state other than 0 or 1 shows the done label.
        String text = state == 0 ? getContext().getString(R.string.free)
                : state == 1 ? (int) progress + "%" : getContext().getString(R.string.done);
        paint.setColor(Color.WHITE);
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
