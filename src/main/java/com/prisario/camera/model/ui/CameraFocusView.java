package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus ring shown where the preview was touched. showCameraFocus lays the ring out centred on
 * the point and fades it out after a second; layout(0, 0, 0, 0) hides it at once.
 */
public class CameraFocusView extends View {

    private static final float FOCUS_SIZE_DP = 72f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int focusWidth;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusWidth = (int) (FOCUS_SIZE_DP * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(focusWidth / 36f);
        paint.setColor(0xFFFFFFFF);
    }

    /** Width (and height) of the ring in pixels; the camera focuses an area of this size. */
    public int getFocusWidth() {
        return focusWidth;
    }

    public void showCameraFocus(float x, float y) {
        int half = focusWidth / 2;
        int left = (int) x - half;
        int top = (int) y - half;
        layout(left, top, left + focusWidth, top + focusWidth);
        animate().cancel();
        setAlpha(1f);
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300).withEndAction(() ->
                animate().alpha(0f).setStartDelay(1000).setDuration(300).start()).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
